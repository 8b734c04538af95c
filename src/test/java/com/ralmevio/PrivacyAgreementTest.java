package com.ralmevio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.session.UnionSdkManager;
import app.di.AppContextHelper;
import app.remote.config.RemoteConfig;
import app.util.MmkvStore;
import sdk.base.pay.privacy.util.PrivacyHelper;

// The privacy agreement: refusing records nothing; agreeing records the consent the pay channel reads
// (PrivacyHelper.isAgreed).
// The screen's onCreate can't run in this build (its span colours are hidden strings), so the buttons' clicks are
// handed to the activity as its buttons would (tag 1 close, tag 2 agree).
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementTest {

    @Test
    public void agreeRecordsTheConsentRefuseDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHelper.getInstance().attachApplication(app);
        MmkvStore.init(app);
        // the config server's answer: a refusal needs no second "are you sure" dialog
        RemoteConfig.obtain().resultCode = 1;
        // not yet agreed (a start that another test ran may have recorded it)
        UnionSdkManager.getInstance().privacyAgreed = false;

        ProtocolDialogActivity refused = Robolectric.buildActivity(ProtocolDialogActivity.class).get();
        refused.onClick(button(app, 1));
        assertTrue(refused.isFinishing());
        assertFalse(PrivacyHelper.isAgreed());

        ProtocolDialogActivity agreed = Robolectric.buildActivity(ProtocolDialogActivity.class).get();
        agreed.onClick(button(app, 2));
        assertTrue(agreed.isFinishing());
        assertTrue(PrivacyHelper.isAgreed());
    }

    private static View button(Application app, int tag) {
        View v = new View(app);
        v.setTag(tag);
        return v;
    }
}
