/*
 * Implements the Navigator service. Each method returns at once when its Activity or Context is
 * null. Page opening and the input dialog are posted to the main thread. Event and message calls
 * are forwarded unchanged to the shared ActivityRouter.
 */
package app.navigation;

import app.di.services.Navigator;
import app.util.Logger;
import app.util.MainThread;
import app.core.feature.InputDialog;
import app.router.ActivityRouter;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nativebridge2.NativeBridge;
import com.razerdp.annotations.modules.ServiceImpl;
import com.survey.SurveyActivity;

@ServiceImpl
public class AppNavigator implements Navigator {
    @Override
    public void openPage(Activity act, String url) {
        if (act == null) {
            return;
        }

        // 切到主线程执行页面跳转。
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (act instanceof Activity) {
                    // The URL is attached as a string extra whose key comes from StringDecoder, so
                    // the receiving activity has to read it under the same decoded key.
                    Intent intent = new Intent(act, SurveyActivity.class);
                    intent.putExtra(StringDecoder.decodeText(new byte[]{}, 24), url);
                    act.startActivity(intent);
                } else {
                    Logger.debug(StringDecoder.decodeText(new byte[]{}, 89), StringDecoder.decodeText(new byte[]{}, 75) + url);
                }
            }
        });
    }

    @Override
    public void showInputDialog(Activity act, String hint, String levelKey) {
        if (act == null) {
            return;
        }

        // 弹窗需在主线程创建和展示。
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                InputDialog dialog = new InputDialog(act, hint, levelKey);
                dialog.setListener(new InputDialog.ResultListener() {
                    @Override
                    public void onResult(String tag, String content) {
                        // The tag picks the native call: one decoded tag sends the content to
                        // YyAeEEz, another to FpzMH, and any other tag drops it; tag must be
                        // non-null or equals throws.
                        if (tag.equals(StringDecoder.decodeText(new byte[]{}, 53))) {
                            NativeBridge.YyAeEEz(content);
                        } else if (tag.equals(TextDecoding.decode(new byte[]{}, 138))) {
                            NativeBridge.FpzMH(content);
                        }
                    }

                    @Override
                    public void onDismiss(InputDialog dialog) {

                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void logEvent(Context context, String eventId, String page, String param) {
        if (context == null) {
            return;
        }
        // Event id, page and param go unchanged to the router's openActivityWithParams; nothing
        // else happens here.
        ActivityRouter.sharedInstance().openActivityWithParams(context, eventId, page, param);
    }

    @Override
    public void showToast(Activity context, String message) {
        if (context == null) {
            return;
        }
        // The message string is passed to the router's openPage, so the router alone decides what
        // it does with it.
        ActivityRouter.sharedInstance().openPage(context, message);
    }
}
