/*
 * Shows a chain of startup notice dialogs described by a JSON string. parseNotices fills itemsById
 * and typeList once and sorts the levels from high to low. showNextNotice takes the highest
 * remaining level, picks the item with that level, and checks the item's repeat rule (once ever,
 * once per day, or up to a stored count) against PrefsStore. It then either posts showNotice after
 * one second or moves on to the next level. The dialog's confirm button either exits the app or
 * calls showNextNotice again, and all state lives in the instance from getInstance.
 */
package app.startup.model;

import app.config.remote.AppConfig;
import app.launch.AdManager;
import app.di.ServiceLocator;
import app.di.services.AdListener;
import app.util.Logger;
import app.util.MainThread;
import app.util.MainThreadUtils;
import app.util.PrefsStore;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xd.xxshsj.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialogManager {
    /**
     * Tag used both for log lines and as the PrefsStore file name that holds the per-item repeat
     * records.
     */
    public static String logTag = StringDecoder.decode(new byte[]{}, 58);
    public static NoticeDialogManager sharedInstance;
    /**
     * Levels in the order they were read from JSON; only sortedTypes is sorted.
     */
    public Object[] sortedIds;
    /**
     * Remaining levels, highest first; showNextNotice drops the head on each call, so the array
     * shrinks by one per notice.
     */
    public Integer[] sortedTypes;
    public Button confirmButton;
    public TextView tipView;
    public TextView titleView;
    public Dialog dialog;
    /**
     * Parsed notices keyed by a string field of each JSON entry; showNextNotice removes entries as
     * they are taken, and hasValidNotices returns false once this is empty.
     */
    public HashMap<String, SessionInfo> itemsById = new HashMap<>();
    public List<Integer> typeList = new ArrayList<>();
    public SessionInfo currentItem;
    /**
     * Set after the first parseNotices call, even when the string was empty or invalid, so later
     * strings are never parsed.
     */
    public boolean parsed;

    /**
     * Static accessors and exitApp let the anonymous listeners and runnables below reach instance
     * state.
     */
    public static Dialog getDialog(NoticeDialogManager manager) {
        return manager.dialog;
    }

    public static SessionInfo getCurrentItem(NoticeDialogManager manager) {
        return manager.currentItem;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static void exitApp(NoticeDialogManager manager) {
        manager.finishTasksAndExit();
    }

    /**
     * Creates the single instance on first call; every later call returns the same object with its
     * parsed state.
     */
    public static NoticeDialogManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new NoticeDialogManager();
        }
        return sharedInstance;
    }

    public void showNotice(final SessionInfo sessionInfo, final String str) {
        // Nothing is shown unless there is a last activity that is neither finishing nor
        // destroyed; isDestroyed needs API 17, hence the version check.
        Activity activity = AdManager.getInstance().getLastActivity();
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isFinishing() && !activity.isDestroyed()) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode(new byte[]{}, 64), sessionInfo.getTitle());
                hashMap.put(StringDecoder.decode(new byte[]{}, 108), TextDecoding.decode(new byte[]{}, 138));
                // Reports the item's title to the event listener before the dialog is built.
                reportEvent(activity, hashMap);

                AppConfig.getInstance().setActivity(activity);
                this.dialog = new Dialog(activity, R.style.tks);
                // Back and outside taps cannot close the dialog, so the confirm button is the only
                // way out.
                this.dialog.setCancelable(false);
                this.dialog.setCanceledOnTouchOutside(false);
                RelativeLayout relativeLayout;
                // Layout type 0 picks one layout, and any other value picks the second; both must
                // contain the same view ids or the casts below fail.
                if (AppConfig.getInstance().getLayoutType() == 0) {
                    relativeLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.rld, null);
                } else {
                    relativeLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.mp_, null);
                }
                this.tipView = (TextView) relativeLayout.findViewById(R.id.login_notice_tip);
                this.titleView = (TextView) relativeLayout.findViewById(R.id.login_notice_title);
                this.confirmButton = (Button) relativeLayout.findViewById(R.id.login_notice_confirm);
                this.tipView.setText(sessionInfo.getUrl());
                this.titleView.setText(sessionInfo.getName());
                // Lets long text in the tip view scroll inside the dialog instead of being cut
                // off.
                this.tipView.setMovementMethod(ScrollingMovementMethod.getInstance());
                // pageSize 1 means the button exits the app, and 2 means it shows the next notice;
                // any other value keeps the layout's own label and the click only closes the
                // dialog.
                if (sessionInfo.getPageSize() == 1) {
                    this.confirmButton.setText(R.string.p9m);
                } else if (sessionInfo.getPageSize() == 2) {
                    this.confirmButton.setText(R.string.t2w);
                }
                this.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sessionInfo.getPageSize() == 1) {
                            exitApp(NoticeDialogManager.this);
                        } else if (sessionInfo.getPageSize() == 2) {
                            showNextNotice(str);
                        }
                        // Reads the dialog field at click time; for pageSize 2 the next dialog is
                        // only created inside a delayed post, so the field still points at this
                        // dialog here.
                        dialog.cancel();
                    }
                });
                this.dialog.setContentView(relativeLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                LinearLayout linearLayout = (LinearLayout) relativeLayout.findViewById(R.id.ll_container);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Centers the content container while letting its height follow its content.
                linearLayout.setLayoutParams(layoutParams);

                this.dialog.show();
            }
        }
    }

    public final void finishTasksAndExit() {
        Activity activity = AdManager.getInstance().getLastActivity();
        // On API 21 and up, every app task is finished and removed before the activity is finished
        // and the process is killed with status 0.
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 75));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    Logger.info(logTag, TextDecoding.decode(new byte[]{}, 110) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        System.exit(0);
    }


    /**
     * Does nothing when no listener is registered in ServiceLocator.
     */
    public static void reportEvent(android.content.Context context, HashMap<String, String> hashMap) {
        AdListener listener = ServiceLocator.serviceCache;
        if (listener != null) {
            listener.event2(context, StringDecoder.decode(new byte[]{}, 181), hashMap);
        }
    }

    public void showNextNotice(final String str) {
        // Closes any dialog still open before the next notice is chosen.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // Only parses on the first call; later calls reuse the remaining sortedTypes and
        // itemsById.
        parseNotices(str);
        if (hasValidNotices(str)) {
            if (this.sortedTypes.length > 0) {
                // Rebuilds the list from the sorted array, so index 0 is the highest remaining
                // level.
                this.typeList = new ArrayList(Arrays.asList(this.sortedTypes));
                this.currentItem = null;
                // Scans every item and keeps the last one whose level equals that head; if none
                // matches, currentItem stays null and nothing is shown for this level.
                for (String key : this.itemsById.keySet()) {
                    SessionInfo sessionInfo = this.itemsById.get(key);
                    if (sessionInfo.getLevel() == ((Integer) this.typeList.get(0)).intValue()) {
                        this.currentItem = sessionInfo;
                    }
                }
                Logger.info(logTag, TextDecoding.decode(new byte[]{}, 99) + this.typeList);
                // The head level is dropped whether or not an item matched, so the next call moves
                // on to the next level.
                this.typeList.remove(0);
                if (this.currentItem != null) {
                    this.itemsById.remove(this.currentItem.getTitle());
                }
                // The order is kept after removing the head; for example [5, 3, 2] becomes [3, 2].
                this.sortedTypes = toIntegers(this.typeList.toArray());
                Logger.info(logTag, StringDecoder.decode(new byte[]{}, 197) + this.sortedTypes);
                if (this.currentItem != null) {
                    Logger.info(logTag, TextDecoding.decode(new byte[]{}, 87) + this.currentItem.getTitle() + TextDecoding.decode(new byte[]{}, 162) + this.currentItem.getPageCount());
                    MainThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // pageCount chooses the repeat rule; a blocked notice calls
                            // showNextNotice right away so the chain continues, and an unknown
                            // pageCount ends the chain.
                            switch (getCurrentItem(NoticeDialogManager.this).getPageCount()) {
                                case 1001:
                                    // Shown only once per item
                                    if (!PrefsStore.getBoolean(getLogTag(), StringDecoder.decode(new byte[]{}, 130) + getCurrentItem(NoticeDialogManager.this).getTitle(), false)) {
                                        // The flag is stored before the dialog appears, so the
                                        // notice counts as shown even if showNotice later finds no
                                        // usable activity.
                                        PrefsStore.putBoolean2(getLogTag(), StringDecoder.decode(new byte[]{}, 92) + getCurrentItem(NoticeDialogManager.this).getTitle(), true);
                                        MainThreadUtils.postDelayed2(new Runnable() {
                                            @Override
                                            public void run() {
                                                NoticeDialogManager manager = NoticeDialogManager.this;
                                                manager.showNotice(getCurrentItem(manager), str);
                                            }
                                        }, 1000L);
                                        return;
                                    }
                                    showNextNotice(str);
                                    return;
                                case 1002:
                                    // Shown at most once per day of the year
                                    int lastShownDay = PrefsStore.getInt(getLogTag(), StringDecoder.decode(new byte[]{}, 79) + getCurrentItem(NoticeDialogManager.this).getTitle(), -1);
                                    // Compares only the day of the year; a stored 45 blocks the
                                    // notice all day 45, and also on day 45 of a later year.
                                    int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                    if (lastShownDay == -1 || lastShownDay != today) {
                                        PrefsStore.putInt2(getLogTag(), TextDecoding.decode(new byte[]{}, 198) + getCurrentItem(NoticeDialogManager.this).getTitle(), today);
                                        Logger.info(getLogTag(), TextDecoding.decode(new byte[]{}, 141) + PrefsStore.getInt(getLogTag(), StringDecoder.decode(new byte[]{}, 108), 0));
                                        MainThreadUtils.postDelayed2(new Runnable() {
                                            @Override
                                            public void run() {
                                                NoticeDialogManager manager = NoticeDialogManager.this;
                                                manager.showNotice(getCurrentItem(manager), str);
                                            }
                                        }, 1000L);
                                        return;
                                    }
                                    showNextNotice(str);
                                    return;
                                case 1003:
                                    // Shown until the stored count reaches the item's limit
                                    int shownCount = PrefsStore.getInt(getLogTag(), StringDecoder.decode(new byte[]{}, 62) + getCurrentItem(NoticeDialogManager.this).getTitle(), 0);
                                    // Runs while the stored count is below the item's offset; with
                                    // an offset of 3, a count of 2 still shows and writes 3.
                                    if (shownCount < getCurrentItem(NoticeDialogManager.this).getOffset()) {
                                        PrefsStore.putInt2(getLogTag(), TextDecoding.decode(new byte[]{}, 21) + getCurrentItem(NoticeDialogManager.this).getTitle(), shownCount + 1);
                                        Logger.info(getLogTag(), TextDecoding.decode(new byte[]{}, 187) + PrefsStore.getInt(getLogTag(), StringDecoder.decode(new byte[]{}, 162) + getCurrentItem(NoticeDialogManager.this).getTitle(), 0));
                                        MainThreadUtils.postDelayed2(new Runnable() {
                                            @Override
                                            public void run() {
                                                NoticeDialogManager manager = NoticeDialogManager.this;
                                                manager.showNotice(getCurrentItem(manager), str);
                                            }
                                        }, 1000L);
                                        return;
                                    }
                                    showNextNotice(str);
                                    return;
                                default:
                                    return;
                            }
                        }
                    });
                }
            }
        }
    }

    public final void parseNotices(String str) {
        if (!this.parsed) {
            if (!TextUtils.isEmpty(str)) {
                try {
                    // Entries are read only when the serialized JSON contains the marker string
                    // below; otherwise nothing is added, but parsed is still set.
                    JSONObject root = new JSONObject(str);
                    if (root.toString().contains(StringDecoder.decode(new byte[]{16, 127, 24, 113, 31, 81, 62, 74, 35, 64, 37}, 124))) {
                        JSONArray notices = root.optJSONObject(TextDecoding.decode(new byte[]{}, 247)).optJSONArray(TextDecoding.decode(new byte[]{}, 92));
                        Logger.info(logTag, StringDecoder.decode(new byte[]{}, 36) + notices.length());
                        for (int i = 0; i < notices.length(); i++) {
                            SessionInfo item = new SessionInfo();
                            JSONObject notice = notices.optJSONObject(i);
                            item.setTitle(notice.optString(StringDecoder.decode(new byte[]{}, 64), TextDecoding.decode(new byte[]{}, 1)));
                            item.setUrl(notice.optString(StringDecoder.decode(new byte[]{}, 19), ""));
                            item.setName(notice.optString(StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 217)));
                            // Each numeric field is read as a string with a default and then
                            // parsed to int.
                            item.setLevel(Integer.parseInt(notice.optString(TextDecoding.decode(new byte[]{}, 243), TextDecoding.decode(new byte[]{}, 12))));
                            int pageCount = Integer.parseInt(notice.optString(TextDecoding.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 2)));
                            item.setPageCount(pageCount);
                            // Offset is only read for the counted rule 1003, and other items keep
                            // SessionInfo's default.
                            if (pageCount == 1003) {
                                item.setOffset(Integer.parseInt(notice.optString(TextDecoding.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 141))));
                            }
                            item.setPageSize(Integer.parseInt(notice.optString(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 4))));
                            this.itemsById.put(notice.optString(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 52)), item);
                            this.typeList.add(Integer.valueOf(Integer.parseInt(notice.optString(StringDecoder.decode(new byte[]{}, 95), TextDecoding.decode(new byte[]{}, 55)))));
                        }
                        this.sortedIds = this.typeList.toArray();
                        this.sortedTypes = toIntegers(this.sortedIds);
                        Logger.info(logTag, StringDecoder.decode(new byte[]{}, 102) + this.sortedIds.length + StringDecoder.decode(new byte[]{}, 105) + this.sortedTypes.length);
                        // Sort in descending order
                        for (int i = 0; i < this.sortedTypes.length; i++) {
                            for (int j = i + 1; j < this.sortedTypes.length; j++) {
                                if (this.sortedTypes[i] < this.sortedTypes[j]) {
                                    int swap = this.sortedTypes[i];
                                    this.sortedTypes[i] = this.sortedTypes[j];
                                    this.sortedTypes[j] = swap;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // On a JSON error, any items already added stay in itemsById.
                    e.printStackTrace();
                }
            }
            this.parsed = true;
        }
    }

    /**
     * True only when the string parses, contains the marker, and unshown items are left, which is
     * what ends the chain in showNextNotice.
     */
    public boolean hasValidNotices(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                if (new JSONObject(str).toString().contains(StringDecoder.decode(new byte[]{}, 211))) {
                    return !this.itemsById.isEmpty();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.debugWithStack(logTag, StringDecoder.decode(new byte[]{}, 90));
        }
        return false;
    }

    /**
     * Casts each element; the caller must pass only Integer values, or a ClassCastException is
     * thrown.
     */
    public Integer[] toIntegers(Object[] values) {
        Integer[] integers = new Integer[values.length];
        for (int i = 0; i < values.length; i++) {
            integers[i] = (Integer) values[i];
        }
        return integers;
    }
}
