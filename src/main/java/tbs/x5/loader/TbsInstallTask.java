/*
 * Background step of the install branch in TbsCoreLoader.checkCoreAndInit: it stores a path under
 * CoreStorage's external directory with CoreStorage.put, then hands off to TbsSettingsTask on the
 * main thread.
 */
package tbs.x5.loader;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.MainThreadUtils;

import android.content.Context;

import java.io.File;

public class TbsInstallTask implements Runnable {
    public final TbsCoreLoader loader;
    public final Context appContext;
    public TbsInstallTask(TbsCoreLoader loader, Context appContext) {
        this.loader = loader;
        this.appContext = appContext;
    }

    @Override
    public void run() {
        String x5CoreDirPath = CoreStorage.getExternalStorageDir(appContext).getPath() + File.separator + StringDecoder.decode(new byte[]{}, 63);
        CoreStorage.put(appContext, TextDecoding.decode(new byte[]{}, 236), x5CoreDirPath);
        MainThreadUtils.post2(new TbsSettingsTask(this));
    }
}
