package app.download.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.NotificationManager;
import android.content.Context;

import app.notify.progress.ProgressNotifier;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The download worker's progress, finish and failure events (DownloadWorker.postEvent) reach the listener of their
// task only; the progress notification (ProgressNotifier) follows the progress.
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
        EventBus.getDefault().post(new ProgressEvent(7L, 3, 7, "timeout"));

        assertEquals(3, heard.size());
        assertEquals(40, heard.get(0).getStatus());
        assertEquals("/data/game.apk", heard.get(1).getMessage());
        assertEquals("timeout", heard.get(2).getMessage());
    }

    // After the notification for a file is shown, its id stays kept for the progress updates (updateProgress).
    @Test
    public void shownNotificationKeepsItsId() {
        Context app = RuntimeEnvironment.getApplication();
        ProgressNotifier notifier = new ProgressNotifier(app);
        notifier.notificationManager = app.getSystemService(NotificationManager.class); // its service name is hidden
        notifier.show("game", "", "http://127.0.0.1/game.apk", 0, 1);
        assertEquals(String.valueOf(notifier.idFor("http://127.0.0.1/game.apk")),
                notifier.notifyIds.get("http://127.0.0.1/game.apk"));
    }
}
