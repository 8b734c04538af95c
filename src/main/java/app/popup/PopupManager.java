/*
 * Decides, after an ad load, whether to show a confirm dialog or open a region-specific page, and
 * sizes that dialog. requestInit registers a ResultCallback with AdManager unless a stored flag is
 * already true. On a successful load that callback schedules DeferredRetryRunnable, which calls
 * checkAndShow. checkAndShow checks a remote config value and a stored flag, then either navigates
 * by region (delayed) or shows the dialog. The singleton's reportSent and pageOpened flags stop
 * the callback and the navigation from repeating, and widthCache remembers a width per dialog
 * class.
 */
package app.popup;

import app.ui.widget.LayoutUtils;
import app.MainHandler;
import app.ToastUtil;
import app.launch.AdManager;
import app.config.remote.AppConfig;
import app.sdk.popup.manager.dialog.ConfirmDialog;
import app.sdk.popup.manager.util.AppUtil;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import app.util.MmkvStore;
import app.util.PrefsStore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.auth.dialog.AuthDialogActivity;
import com.config.RemoteConfig;
import com.milevio.StatsReporter;
import com.vendor.sdk.base.core.util.Utils;
import com.braratra.WebViewActivity;
import com.xd.xxshsj.vivo.R;

import java.util.HashMap;
import java.util.Map;

public class PopupManager {

    /**
     * Single shared instance created eagerly at class load; getInstance returns it, so every
     * caller shares its flags, dialog and cache.
     */
    private static PopupManager instance = new PopupManager();
    private static final String logTag = StringDecoder.decode(
            new byte[]{}, 98);

    /**
     * Set once the first successful ad load has been handled, so later load results do not
     * schedule another check.
     */
    private boolean reportSent;
    /**
     * Most recently created dialog; resizeDialog works on it and returns null until showDialog has
     * created one.
     */
    private ConfirmDialog dialog;
    /**
     * Stored boolean key polled by pollUntilReady; waiting ends once it reads true.
     */
    public static String prefKey = StringDecoder.decode(new byte[]{}, 131);
    /**
     * Lets navigateByRegion act at most once per instance; it is set before any branch runs and is
     * not cleared in this class.
     */
    public boolean pageOpened = false;

    /**
     * Checks once a second on a background thread until the flag under prefKey is true. If neither
     * AppUtil flag is set at that moment, it posts to the main thread to store a flag, report an
     * event and show a toast. If either flag is set, it stops without doing anything. When there
     * is no last activity, no thread is started.
     */
    private void pollUntilReady() {
        final Activity current = AdManager.getInstance().getLastActivity();
        if (current == null) {
            return;
        }
        // The loop sleeps between checks, so it runs off the main thread and posts only the UI
        // work back.
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean needPoll = true;
                while (needPoll) {
                    boolean isBtShowed =
                            MmkvStore.getBoolean(PopupManager.prefKey, false);
                    boolean isBottomBarVisible =
                            !AppUtil.loadFlagOne() && !AppUtil.loadFlagTwo();
                    Logger.info(TextDecoding.decode(
                            new byte[]{}, 87), TextDecoding.decode(
                            new byte[]{}, 162) +
                            isBtShowed + TextDecoding.decode(
                            new byte[]{}, 109) + isBottomBarVisible);
                    if (isBtShowed && isBottomBarVisible) {
                        needPoll = false;
                        // The store write, the event and the toast are posted to the main handler
                        // because the polling thread is not the UI thread.
                        MainHandler.getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                Logger.info(TextDecoding.decode(
                                        new byte[]{}, 202), TextDecoding.decode(
                                        new byte[]{}, 192));
                                PrefsStore.putBoolean2(TextDecoding.decode(
                                        new byte[]{}, 17), TextDecoding.decode(
                                        new byte[]{}, 155), true);
                                StatsReporter.reportEvent(
                                        StringDecoder.decode(
                                        new byte[]{}, 203));
                                // Uses the activity captured when polling began, which may no
                                // longer be in front by the time this runs.
                                ToastUtil.showToast(current, current.getResources().getString(R.string.qsl));
                            }
                        });
                    } else if (isBtShowed && !isBottomBarVisible) {
                        needPoll = false;
                    }
                    if (!needPoll) {
                        break;
                    }
                    // One-second pause between checks; the loop has no other exit than the two
                    // flag cases above.
                    AppUtil.sleep(1000);
                }
            }
        }).start();
    }

    public static boolean isReportSent(PopupManager manager) {
        return manager.reportSent;
    }

    public static PopupManager getInstance() {
        return instance;
    }

    /**
     * Sets the flag and returns the same value, so a caller can set and test in one expression.
     */
    public static boolean setReportSent(PopupManager manager, boolean sent) {
        manager.reportSent = sent;
        return sent;
    }

    /**
     * Last width handed out per dialog class name; computeWidth only lowers a stored non-zero
     * value, so a key's width never grows once cached.
     */
    private Map<String, Integer> widthCache = new HashMap<String, Integer>();

    /**
     * Delay passed by ResultCallback to postDelayed2, read from remote config. A null, empty or
     * non-numeric value falls back to 20000; any parsed integer, including a negative one, is
     * returned as is.
     */
    private int readConfiguredLimit() {
        AppConfig config = AppConfig.getInstance();
        String value =
                config.getValue(StringDecoder.decode(new byte[]{}, 232));
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return 20000;
            }
        }
        return 20000;
    }

    public static int getConfiguredLimit(PopupManager manager) {
        return manager.readConfiguredLimit();
    }

    /**
     * Takes the shorter screen side times ratio. If that exceeds 750dp in pixels, it uses 750dp
     * times ratio instead, then keeps the smaller of that and any cached width. Example: on a
     * 1080x2340 screen with ratio 0.8 the width is 864; at density 1, 750dp is 750px, so 864
     * becomes 750 × 0.8 = 600.
     */
    private int computeWidth(String key, float ratio) {
        Activity current = AdManager.getInstance().getLastActivity();
        int width = current.getResources().getDisplayMetrics().widthPixels;
        int height = current.getResources().getDisplayMetrics().heightPixels;
        // Using the shorter side gives the same base whichever way the screen is turned.
        int fixedSize = (width < height) ? width : height;
        int targetWidth = (int) (fixedSize * ratio);

        int maxWidth = LayoutUtils.dpToPx(current, 750f);
        if (targetWidth > maxWidth) {
            targetWidth = (int) (maxWidth * ratio);
        }

        Integer cached = widthCache.get(key);
        // A cached zero counts as no entry, so a zero width cannot lock the key at zero.
        if (cached == null || (cached == 0)) {
            widthCache.put(key, targetWidth);
        } else {
            int oldWidth = cached.intValue();
            targetWidth = Math.min(oldWidth, targetWidth);
            widthCache.put(key, targetWidth);
        }

        return targetWidth;
    }

    /**
     * Only resizes a dialog that is currently showing. For a non-null hidden dialog it returns the
     * window attributes unchanged, and for null it returns null. The width key is the dialog's
     * class name, so all dialogs of one class share one cached width.
     */
    private WindowManager.LayoutParams applyDialogWidth(Dialog target,
                                                        float ratio) {
        if (target == null || !target.isShowing()) {
            return target != null ? target.getWindow().getAttributes() : null;
        }
        Window w = target.getWindow();
        if (w == null) {
            return null;
        }
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = computeWidth(target.getClass().getName(), ratio);
        w.setAttributes(lp);
        return lp;
    }

    /**
     * Acts only when loadFlagOne is false and the fetched config value equals the expected string.
     * With delayed true it goes to navigateByRegion. Otherwise it shows the dialog, but only on
     * API 17 or newer, which showDialog requires for isDestroyed.
     */
    public void checkAndShow(boolean delayed) {
        String result =
                RemoteConfig.fetchConfig(TextDecoding.decode(
                new byte[]{}, 60));
        boolean pageHasOpened = AppUtil.loadFlagOne();
        // isEmpty is checked first, so a null or empty fetch result counts as not showing instead
        // of being compared.
        boolean serverReturnsShow = !TextUtils.isEmpty(result) &&
                result.equals(StringDecoder.decode(new byte[]{}, 68));
        Logger.debug(StringDecoder.decode(new byte[]{}, 49), TextDecoding.decode(
                new byte[]{}, 147) + pageHasOpened +
                TextDecoding.decode(
                new byte[]{}, 213) + serverReturnsShow +
                TextDecoding.decode(
                new byte[]{}, 174) + delayed);
        if (!pageHasOpened && serverReturnsShow) {
            if (delayed) {
                navigateByRegion();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                showDialog();
            }
        }
    }

    /**
     * Gives the dialog 0.8 of the computed width and wrap-content height, writing the attributes
     * back to its window.
     */
    public WindowManager.LayoutParams resizeDialog() {
        if (dialog == null) {
            return null;
        }
        WindowManager.LayoutParams lp = applyDialogWidth(dialog, 0.8f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        return lp;
    }

    /**
     * Needs a non-empty lower-cased region and a current activity, and runs at most once per
     * instance. The region selects one of four actions: open WebViewActivity, open
     * AuthDialogActivity (two region groups, each with its own event), or start pollUntilReady.
     * The three launching groups do nothing when loadFlagTwo is true and then return before the
     * final flag is stored. An unmatched region or the polling group still stores that flag.
     */
    public void navigateByRegion() {
        String userRegion = Utils.getRegion().toLowerCase();
        Activity activity =
                AdManager.getInstance().getLastActivity();
        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 231),
                TextDecoding.decode(new byte[]{}, 86) +
                        userRegion + TextDecoding.decode(new byte[]{}, 225) +
                        activity + StringDecoder.decode(new byte[]{}, 75) + pageOpened);
        if (!TextUtils.isEmpty(userRegion) && activity != null) {
            if (pageOpened) {
                return;
            }
            // Set before branching, including branches that return early, so a later call never
            // retries even when nothing was opened.
            pageOpened = true;
            boolean isRegisteredStatusUpdated = AppUtil.loadFlagTwo();
            Logger.debugWithStack(
                    StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(
                    new byte[]{}, 189) +
                            isRegisteredStatusUpdated);
            // map the region to a branch index by its hash, then by equality
            int branch = -1;
            // Equality confirms the hash match, so a different region with the same hash leaves
            // branch at -1 and falls to the default.
            switch (userRegion.hashCode()) {
                case -1320380160:
                    if (userRegion.equals(TextDecoding.decode(new byte[]{}, 168))) {
                        branch = 5;
                    }
                    break;
                case -1206476313:
                    if (userRegion.equals(StringDecoder.decode(new byte[]{}, 178))) {
                        branch = 1;
                    }
                    break;
                case -934971466:
                    if (userRegion.equals(TextDecoding.decode(new byte[]{}, 229))) {
                        branch = 6;
                    }
                    break;
                case -759499589:
                    if (userRegion.equals(TextDecoding.decode(new byte[]{}, 22))) {
                        branch = 7;
                    }
                    break;
                case 3484:
                    if (userRegion.equals(TextDecoding.decode(new byte[]{}, 75))) {
                        branch = 9;
                    }
                    break;
                case 3387436:
                    if (userRegion.equals(StringDecoder.decode(new byte[]{}, 238))) {
                        branch = 3;
                    }
                    break;
                case 3418016:
                    if (userRegion.equals(StringDecoder.decode(new byte[]{}, 226))) {
                        branch = 4;
                    }
                    break;
                case 3620012:
                    if (userRegion.equals(TextDecoding.decode(new byte[]{}, 84))) {
                        branch = 0;
                    }
                    break;
                case 99462250:
                    if (userRegion.equals(TextDecoding.decode(new byte[]{}, 50))) {
                        branch = 2;
                    }
                    break;
                case 108389869:
                    if (userRegion.equals(TextDecoding.decode(new byte[]{}, 129))) {
                        branch = 8;
                    }
                    break;
                default:
                    break;
            }
            // Branches 1–3 and 7–9 both open AuthDialogActivity but report different events.
            switch (branch) {
                case 0:
                    if (isRegisteredStatusUpdated) {
                        return;
                    }
                    StatsReporter.reportEvent(StringDecoder.decode(new byte[]{},
                            248));
                    activity.startActivity(new Intent(activity, WebViewActivity.class));
                    break;
                case 1:
                case 2:
                case 3:
                    if (isRegisteredStatusUpdated) {
                        return;
                    }
                    StatsReporter.reportEvent(StringDecoder.decode(new byte[]{},
                            211));
                    Intent taskIntent = new Intent(activity, AuthDialogActivity.class);
                    activity.startActivity(taskIntent);
                    break;
                case 4:
                case 5:
                case 6:
                    // No early return on loadFlagTwo here; pollUntilReady reads the AppUtil flags
                    // itself before acting.
                    pollUntilReady();
                    break;
                case 7:
                case 8:
                case 9:
                    if (isRegisteredStatusUpdated) {
                        return;
                    }
                    StatsReporter.reportEvent(
                            StringDecoder.decode(new byte[]{}, 207));
                    activity.startActivity(
                            new Intent(activity,
                            AuthDialogActivity.class));
                    break;
                default:
                    break;
            }
            // Reached after a launch, after starting the poll, or when no branch matched, but not
            // after the early returns above.
            PrefsStore.putBoolean2(
                    StringDecoder.decode(new byte[]{}, 13),
                    TextDecoding.decode(new byte[]{}, 64), true);
        }
    }

    /**
     * Registers a ResultCallback carrying the delayed flag with AdManager unless the stored
     * boolean read here is true. This method does not write that flag, so each call made while it
     * is false adds another listener.
     */
    public void requestInit(final boolean delayed) {
        Logger.debugWithStack(TextDecoding.decode(
                new byte[]{}, 217), TextDecoding.decode(
                new byte[]{}, 55));
        boolean reported =
                PrefsStore.getBoolean(StringDecoder.decode(
                new byte[]{}, 214), TextDecoding.decode(
                new byte[]{}, 129), false);
        Logger.debug(TextDecoding.decode(
                new byte[]{}, 157), StringDecoder.decode(
                new byte[]{}, 190) +
                reported);
        if (reported) {
            return;
        }
        AdManager.getInstance()
                .addListener(new ResultCallback(this, delayed));
    }

    /**
     * Creates and shows a new ConfirmDialog on the last activity if that activity is neither
     * finishing nor destroyed, reports an event, then centers the dialog at 0.8 width and
     * wrap-content height. show() comes before resizing because applyDialogWidth changes only a
     * dialog that is showing.
     */
    @RequiresApi(api = 17)
    public void showDialog() {
        Activity activity =
                AdManager.getInstance().getLastActivity();
        if (activity != null && !activity.isFinishing()
                && !activity.isDestroyed()) {
            dialog = new ConfirmDialog(activity,
                    R.style.confirm_dialog_style);
            dialog.show();
            StatsReporter.reportEvent(StringDecoder.decode(
                    new byte[]{}, 235));
            WindowManager.LayoutParams lp = resizeDialog();
            Window w = dialog.getWindow();
            w.setGravity(Gravity.CENTER);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            w.setAttributes(lp);
        }
    }
}
