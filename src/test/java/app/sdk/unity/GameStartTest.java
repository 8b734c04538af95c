package app.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;

import app.ads.core.SdkLifecycle;
import app.launch.AdManager;

import com.shell.plugin.host.HostApplication;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void appStartsAndGameActivityShows() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HostApplication);
        assertTrue(SdkLifecycle.initialized);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        assertTrue(game.findViewById(android.R.id.content) != null);
        assertTrue(((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertEquals(Lifecycle.State.RESUMED, game.getLifecycle().getCurrentState());
        assertSame(game, AdManager.getInstance().getCurrentActivity());
        controller.pause().stop().destroy();
    }
}
