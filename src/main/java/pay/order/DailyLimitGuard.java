/*
 * Gates and records payments against a spending cap that resets when the month changes. openPrefs
 * must run first: it binds the SharedPreferences that resetIfNewMonth, addAmount, getSavedTotal
 * and recordPayment read, loads a stored total and clears it if the month changed. checkLimit
 * decides whether a new fee is allowed: it refreshes total from PaymentHub.paymentService when
 * present, picks a cap by tier and shows a dialog when it refuses. recordPayment adds a successful
 * payment to both the local and the remote totals. total and tier are instance state shared by
 * these calls.
 */
package pay.order;

import app.sdk.core.base.payment.PaymentHub;
import app.util.Logger;
import app.util.MainThread;
import app.util.MmkvStore;
import app.launch.AdManager;
import app.config.remote.AppConfig;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.RemoteConfig;
import com.sztz.agh.xxy.wqe.DeviceUtil;
import com.xd.xxshsj.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 用户每月充值总金额检查，如果达到上限则不允许继续充值
 *
 */

public class DailyLimitGuard {
    /**
     * Null until openPrefs runs; the methods that read it throw NullPointerException before then.
     */
    public SharedPreferences prefs = null;
    /**
     * Cached tier; -1 means not yet read or unreadable, so checkLimit reloads it on each call
     * until a number parses.
     */
    public int tier = -1;
    /**
     * Running amount in the same units as the fees; replaced by the payment service's total
     * whenever that service answers.
     */
    public int total = 0;

    /**
     * 月份变化时重置计数
     */
    public void resetIfNewMonth() {
        Calendar calendar = Calendar.getInstance();
        long Mails = System.currentTimeMillis();
        calendar.setTimeInMillis(Mails);
        // Only the month fields of now and of the stored timestamp are compared; with no timestamp
        // stored the default is now, so the months match and nothing resets.
        int i = calendar.get(Calendar.MONTH);
        calendar.setTimeInMillis(prefs.getLong(TextDecoding.decode(new byte[]{}, 182), Mails));
        int i2 = calendar.get(Calendar.MONTH);
        if (i != i2) {
            // Zeroes a persisted count along with the in-memory total.
            prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 169), 0).apply();
            total = 0;
        }
    }

    public final void showNotice(final String notice) {
        // Dialogs must be built on the UI thread, so the whole build is posted there; the call
        // returns before the dialog shows.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(AdManager.getInstance().getContext(),R.style.et9);
                dialog.setCancelable(true);
                // Back dismisses it but a tap outside does not, so only OK or back close it.
                dialog.setCanceledOnTouchOutside(false);

                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setBackgroundDrawable(null);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    if (lp != null) {
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                    }
                    dialogWindow.setAttributes(lp);
                }
                LayoutInflater inflater = LayoutInflater.from(AdManager.getInstance().getContext());
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.rtm, null);
                TextView tv = (TextView) layout.findViewById(R.id.tv_content);
                TextView tvOk = (TextView) layout.findViewById(R.id.tv_OK);
                int weight = DeviceUtil.getInstance(AdManager.getInstance().getContext()).getScreenWidth();
                // Content is 4/5 of the screen width, e.g. 1080 px gives 864 px, with height
                // fitting the text.
                dialog.setContentView(layout, new LinearLayout.LayoutParams(weight * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
                //为确定按钮添加事件,关闭对话框
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                tv.setText(notice);
                dialog.show();
            }
        });
    }

    /**
     * 检查本次充值是否超出限额，超出时弹出提示
     *
     * @return true 表示充值被拦截
     */
    public boolean checkLimit(int toPayFee) {
        String status = RemoteConfig.getConfigValue(StringDecoder.decode(new byte[]{}, 91));
        // The cap applies when the remote flag exists and differs, ignoring case, from one value,
        // or when the local config enables limits; otherwise every fee passes.
        if((status!=null && !status.equalsIgnoreCase(TextDecoding.decode(new byte[]{}, 124))) || AppConfig.getInstance().isLimitEnabled()) {
            try {
                // A remote total, when available, overrides the local one; any failure keeps the
                // local value.
                if(PaymentHub.paymentService != null) {
                    total = PaymentHub.paymentService.getTotalAmount();
                }
            }
            catch (Throwable e) {
                // 读取失败时沿用本地累计值
            }
            if(tier == -1) {
                String key;
                String defaultV;
                // Which stored key supplies the tier depends on whether another stored string is
                // empty.
                if (TextUtils.isEmpty(MmkvStore.getString(TextDecoding.decode(new byte[]{}, 146), ""))) {
                    key = TextDecoding.decode(new byte[]{}, 87);
                    defaultV = TextDecoding.decode(new byte[]{}, 93);
                } else {
                    key = StringDecoder.decode(new byte[]{}, 6);
                    defaultV = StringDecoder.decode(new byte[]{}, 35);
                }
                try {
                    tier = Integer.parseInt(MmkvStore.getString(key, defaultV));
                } catch (NumberFormatException e) {
                    // no age stored (or not a number): the age is unknown, which the tiers refuse
                    tier = -1;
                }
            }

            String msg = StringDecoder.decode(new byte[]{}, 58) + total + TextDecoding.decode(new byte[]{}, 15) + tier + TextDecoding.decode(new byte[]{}, 86)
                    + (total + toPayFee);

            Logger.debug(TextDecoding.decode(new byte[]{}, 109),msg);
            // Tiers below 8 always refuse; 8 to 15 allow fees up to 5000 while the total stays at
            // or under 20000; 16 and 17 allow 10000 and 40000; 18 and up are never capped.
            if(tier < 0 ) {
                msg = TextDecoding.decode(new byte[]{}, 176);
            }
            else if(tier < 8) {
                msg = TextDecoding.decode(new byte[]{}, 169);
            }
            else if(tier < 16) {
                if (toPayFee<=5000 && total + toPayFee<=20000) {
                    return false;
                }
                // Worked case: total 18000, fee 3000, tier 10 gives 21000, over 20000, so
                // leftValue 2000 is shown as 2000/100 = 20.0 through the format; a total already
                // past the cap shows 0.
                int leftValue = 20000 - total;
                if(leftValue < 0) {
                    leftValue = 0;
                }
                DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 237));
                String s = df.format(leftValue/(float)100);
                msg = StringDecoder.decode(new byte[]{}, 250) + s + TextDecoding.decode(new byte[]{}, 235);
            }
            else {
                if (tier >= 18 || (toPayFee<=10000 && total + toPayFee<=40000)) {
                    return false;
                }
                int leftValue = 40000 - total;
                if(leftValue < 0) {
                    leftValue = 0;
                }
                DecimalFormat df = new DecimalFormat(TextDecoding.decode(new byte[]{}, 185));
                String s = df.format(leftValue/(float)100);
                msg = StringDecoder.decode(new byte[]{}, 26) + s + TextDecoding.decode(new byte[]{}, 51);
            }
            // Every refusing branch reaches here, so a true result always comes with a dialog.
            showNotice(msg);
            return true;
        }
        return false;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Persists the new in-memory total, then adds the fee to the value getSavedTotal returns and
     * stores that sum.
     */
    public void addAmount(int toPayFee) {
        total += toPayFee;
        prefs.edit().putInt(TextDecoding.decode(new byte[]{}, 27), getTotal()).apply();
        prefs.edit().putInt(TextDecoding.decode(new byte[]{}, 226), getSavedTotal()+ toPayFee).apply();
    }

    public int getSavedTotal() {
        return prefs.getInt(StringDecoder.decode(new byte[]{}, 208), 0);
    }

    /**
     * 用户支付成功，记录充值额度
     *
     * @param orderResult 订单结果
     */
    public void recordPayment(PaymentParams orderResult) {
        // The month check runs before adding so a payment in a new month starts from zero rather
        // than from last month's total.
        resetIfNewMonth();
        // Only status 0 is counted; any other status leaves the totals and the timestamp
        // untouched.
        if(orderResult.getStatus() == 0) {
            int toPayFee = orderResult.getRate();
            addAmount(toPayFee);

            prefs.edit().putLong(TextDecoding.decode(new byte[]{}, 144), System.currentTimeMillis()).apply();
            try {
                if (PaymentHub.paymentService != null) {
                    PaymentHub.paymentService.addAmount(orderResult.getRate());
                    // After a successful remote add, the service's total replaces the local sum.
                    total =  PaymentHub.paymentService.getTotalAmount();
                }
            } catch (Throwable e) {
                // 同步失败时保留本地记录
            }
        }
    }

    public void openPrefs(String name) {
        prefs = PayManager.getManager().getApplication().getApplicationContext()
                .getSharedPreferences(name, Context.MODE_PRIVATE);
        // Loads the saved total, which the month check that follows may zero.
        total =  prefs.getInt(StringDecoder.decode(new byte[]{}, 225), 0);
        resetIfNewMonth();
    }
}
