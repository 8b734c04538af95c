package com.vivo.unionsdk.sdkclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.unionsdk.account.StartupManager;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Real-name check on a phone without the account app (the web client): the game always hears an answer. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Test
    public void anUnreachableRealNameServiceAnswersFailed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StartupManager.getInstance().updateSwitch(true, 1); // the player agreed to the privacy terms
        final ArrayBlockingQueue<String> answers = new ArrayBlockingQueue<>(2);

        new UnionSdkImpl().getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int ageRange) {
                answers.add("verified=" + isRealName + " age=" + ageRange);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                answers.add("failed");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("failed", answers.poll(3, TimeUnit.SECONDS));
    }
}
