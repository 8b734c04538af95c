package app.fee;

import android.content.Context;

import app.account.session.UnionSdkManager;
import app.di.AppContextHelper;

import com.vivo.unionsdk.open.VivoUnionSDK;

// The user's answer to the privacy agreement. Agreeing records the consent the pay channel reads
// (UnionSdkManager.privacyAgreed, through PrivacyHelper.isAgreed) and gives it to the union SDK, once. The trackers
// don't wait for it: they start at launch (SdkLifecycle -> AnalyticsServiceImpl).
public class FeeInfo {
    private static FeeInfo instance;
    public Sdk sdk;

    public static synchronized FeeInfo getInstance(Context context) {
        if (instance == null) {
            instance = new FeeInfo();
        }
        return instance;
    }

    // The user agreed. Not through UnionSdkManager.handlePrivacyAgreement: that one records only while no screen has
    // been created, and this dialog is a screen.
    public void init() {
        UnionSdkManager manager = UnionSdkManager.getInstance();
        if (!manager.privacyAgreed) {
            manager.privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(AppContextHelper.getInstance().getContext());
        }
    }

    // The user refused: nothing is recorded.
    public void reset() {
    }

    // Nothing waits for the consent here, so there is none (the dialog starts or releases one if there is).
    public static class Sdk {
        public void start() {
        }

        public void release() {
        }
    }
}
