package app.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the launch intent carries (extras of any type, the link's query) reaches the game as its launch option. */
@RunWith(RobolectricTestRunner.class)
public class GameLaunchOptionTest {

    @Test
    public void launchExtrasAndLinkParametersBecomeTheLaunchOption() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .setData(Uri.parse("game://open?from=push&campaign=spring"))
                .putExtra("channel", "promo")
                .putExtra("level", 3)
                .putExtra("vip", true);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        JSONObject option = new JSONObject(controller.get().getLaunchOption());
        assertEquals("promo", option.getString("channel"));
        assertEquals("3", option.getString("level"));
        assertEquals("true", option.getString("vip"));
        assertEquals("push", option.getString("from"));
        assertEquals("spring", option.getString("campaign"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aScreenThatIsNotTheLauncherAddsNothing() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        Intent other = new Intent().setClassName(game, "com.braratra.WebViewActivity").putExtra("stranger", "x");
        game.gameLifecycle.parseDeeplink(other);
        assertFalse(new JSONObject(game.getLaunchOption()).has("stranger"));
        controller.pause().stop().destroy();
    }
}
