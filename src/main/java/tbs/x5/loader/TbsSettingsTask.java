/*
 * Main-thread step that follows TbsInstallTask: it passes a two-entry settings map, both values
 * true, to QbSdk.initTbsSettings, then starts initialization through TbsCoreLoader.callInitTbsSdk,
 * so the settings are applied before preInit runs.
 */
package tbs.x5.loader;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class TbsSettingsTask implements  Runnable {
    public final TbsInstallTask installTask;
    public TbsSettingsTask(TbsInstallTask installTask) {

        this.installTask =installTask;
    }

    @Override
    public void run() {
        Log.d(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 87));
        HashMap<String, Object> config = new HashMap<>(2);
        config.put(TextDecoding.decode(new byte[]{}, 107), true);
        config.put(TextDecoding.decode(new byte[]{}, 77), true);
        QbSdk.initTbsSettings(config);
        TbsCoreLoader.callInitTbsSdk(installTask.loader, installTask.appContext);

    }


}
