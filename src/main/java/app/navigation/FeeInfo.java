/*
 * Implements SdkModule: init brings up TbsCoreLoader with the application context, and openDetail
 * opens GameWebActivity for a URL.
 */
package app.navigation;

import app.di.services.SdkModule;
import app.util.Logger;
import tbs.x5.loader.TbsCoreLoader;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.game.GameWebActivity;
import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class FeeInfo implements SdkModule {
    public FeeInfo() {
        TextDecoding.decode(new byte[]{}, 107);
    }

    @Override
    public void init(Context appContext) {
        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 66), TextDecoding.decode(new byte[]{}, 79));
        TbsCoreLoader.getInstance().init(appContext);
    }

    @Override
    public void openDetail(Context context, String url) {
        if (context instanceof Activity) {
            Intent intent = new Intent();
            intent.setClass(context, GameWebActivity.class);
            // The URL goes under a decoded extra key; contexts that are not an Activity skip the
            // launch and only log the URL.
            intent.putExtra(TextDecoding.decode(new byte[]{}, 229), url);
            context.startActivity(intent);
            Activity activity = (Activity) context;
            // Called after startActivity so this switch runs with no enter or exit animation.
            activity.overridePendingTransition(0, 0);
        } else {
            Logger.debug(StringDecoder.decodeText(new byte[]{}, 153), TextDecoding.decode(new byte[]{}, 134) + url);
        }
    }
}
