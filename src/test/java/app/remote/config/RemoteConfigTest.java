package app.remote.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.ads.core.AdResult;
import app.ads.core.AdState;
import app.launch.AdManager;
import app.sdk.unity.GameActivity;
import app.text.codec.StringDecoder;

import com.braratra.WebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The remote config's answer as the game reaches it: the facade's listeners wait for it (or its failure), the game
 * reads its values and update info, and the agreement calls open the pages of ProtocolDialogActivity's links
 * (RemoteConfig.showNoticeDialog / showUpdateDialog -> ServiceLocator.updateHandler).
 * The answer's keys are hidden strings and read "": one value stands for all of them here.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @After
    public void forgetTheAnswer() {
        RemoteConfig config = RemoteConfig.obtain();
        config.resultCode = -1;
        config.loaded = false;
        config.responseJson = null;
        config.message = config.configKey = config.fallbackKey = config.extraInfo = "";
        config.mode = 0;
        config.pollInterval = 1;
        config.cacheState = -1;
    }

    @Test
    public void listenersHearTheConfigsAnswerOrItsFailureAndTheGameReadsIt() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        RemoteConfig config = RemoteConfig.obtain();
        config.resultCode = -1;
        config.loaded = false;
        final List<AdResult> heard = new ArrayList<>();
        AdManager.Builder listener = new AdManager.Builder() {
            @Override
            public void onResult(AdState state, AdResult result) {
                heard.add(result);
            }
        };
        final int[] adsConfigReady = {0};
        com.config.RemoteConfig.setCallback(new com.config.RemoteConfig.ReadyCallback() {
            @Override
            public void onReady() {
                adsConfigReady[0]++;
            }
        });

        // no answer: the request's address is made of hidden strings, so it stops and the listener hears the failure
        AdManager.getInstance().addListener(listener);
        assertEquals(Arrays.asList(AdResult.FAILURE), heard);
        assertEquals(0, adsConfigReady[0]);

        config.cacheResponse("{\"\":\"7\",\"audit\":\"1\"}");
        AdManager.getInstance().addListener(listener);
        assertEquals(Arrays.asList(AdResult.FAILURE, AdResult.SUCCESS), heard);
        assertEquals(1, adsConfigReady[0]);
        assertEquals("1", game.getConfigValue("audit"));
        JSONObject update = new JSONObject(game.getUpdateInfo());
        assertEquals("7", update.getString("message"));
        assertEquals("7", update.getString("url"));
    }

    @Test
    public void theAgreementCallsOpenTheAgreementLinksPages() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        RemoteConfig.obtain().cacheResponse("{\"\":\"http://127.0.0.1/terms\"}");

        game.openUserAgreement();
        game.openPrivacyPolicy();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            Intent started = shadowOf(game).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
            // read as WebViewActivity reads its address (the extra's name is hidden)
            assertTrue(started.getStringExtra(StringDecoder.decode(new byte[]{}, 158)).startsWith("http://127.0.0.1/terms"));
        }
    }
}
