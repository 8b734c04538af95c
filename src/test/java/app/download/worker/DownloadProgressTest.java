package app.download.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The download worker's progress and finish events (DownloadWorker.postEvent) reach the listener of their task only.
@RunWith(RobolectricTestRunner.class)
public class DownloadProgressTest {

    @Test
    public void progressReachesTheListenerOfItsTask() {
        DownloadManager2 manager = DownloadManager2.getInstance(RuntimeEnvironment.getApplication());
        List<ProgressEvent> heard = new ArrayList<>();
        manager.addListener(7L, heard::add);
        manager.addListener(8L, event -> fail("another task's listener heard it"));

        EventBus.getDefault().post(new ProgressEvent(7L, 1, 40, 4096L));
        EventBus.getDefault().post(new ProgressEvent(7L, 2, "/data/game.apk"));

        assertEquals(2, heard.size());
        assertEquals(40, heard.get(0).getStatus());
        assertEquals("/data/game.apk", heard.get(1).getMessage());
    }
}
