package app.floatmenu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.launch.AdManager;
import app.util.MmkvStore;

// The float menu's music switch: each press flips the background music, and it stays as last set.
@RunWith(RobolectricTestRunner.class)
public class MusicToggleTest {

    @Test
    public void musicSwitchFlipsAndStays() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MmkvStore.init(game.getApplication());
        AdManager.getInstance().activityOnResume(game);
        final List<Boolean> heard = new ArrayList<>();
        BgMusicManager.MusicCallback callback = new BgMusicManager.MusicCallback() {
            @Override
            public void onMusic(boolean on) {
                heard.add(on);
            }
        };

        BgMusicManager.openMusicSw(callback);
        assertEquals(true, FeeInfo.getInstance(game).ismIsPaused());
        BgMusicManager.openMusicSw(callback);
        assertEquals(false, FeeInfo.getInstance(game).ismIsPaused());
        BgMusicManager.openMusicSw(callback);

        assertEquals(3, heard.size());
        assertEquals(false, heard.get(0));
        assertEquals(true, heard.get(1));
        assertEquals(false, heard.get(2));
        assertEquals(true, FeeInfo.getInstance(game).ismIsPaused());
    }
}
