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

        boolean paused = FeeInfo.getInstance(game).ismIsPaused();
        BgMusicManager.openMusicSw(callback);
        assertEquals(!paused, FeeInfo.getInstance(game).ismIsPaused());
        BgMusicManager.openMusicSw(callback);
        assertEquals(paused, FeeInfo.getInstance(game).ismIsPaused());
        BgMusicManager.openMusicSw(callback);

        // each press tells the menu whether the music now plays, and the music stays as last set
        assertEquals(3, heard.size());
        assertEquals(paused, heard.get(0));
        assertEquals(!paused, heard.get(1));
        assertEquals(paused, heard.get(2));
        assertEquals(!paused, FeeInfo.getInstance(game).ismIsPaused());
    }
}
