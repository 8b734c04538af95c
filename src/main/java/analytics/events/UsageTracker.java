/*
 * Measures foreground usage in whole seconds. startTiming arms the tracker. accumulateUsage adds
 * the seconds since startTime to the total, session, today and last-day counters, then resets
 * startTime. onAppResume moves startTime to now, so time in the background is skipped. Session,
 * today and last-day values are written to MmkvStore, while totalSeconds stays in memory. The
 * stored reference date and timestamp that gate the today and last-day counters are only read in
 * this class.
 */
package analytics.events;

import app.util.MmkvStore;

import com.sztz.base.core.common.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UsageTracker {

    /**
     * Zero means timing has not started; accumulateUsage and onAppResume then do nothing.
     */
    public long startTime = 0;
    public long todaySeconds = 0;
    public long sessionSeconds = 0;
    public long totalSeconds = 0;
    public long lastDaySeconds = 0;

    public void accumulateUsage() {
        // 仅在已开始计时时累加
        if (startTime > 0) {
            // 将本次计时的数据累加到总数中
            long timeToAdd = (Utils.getCurrentTime() - startTime) / 1000;
            // A difference under one second, or a clock moved back, adds nothing but still resets
            // startTime.
            if (timeToAdd > 0) {
                totalSeconds += timeToAdd;
                // 会话时长
                sessionSeconds += timeToAdd;
                // 持久化会话时长
                MmkvStore.putLong(app.text.codec.StringDecoder.decodeString(new byte[]{}, 104), sessionSeconds);
                // 判断保存的日期是否和今天日期相等
                if (isSavedDateToday()) {
                    // 日使用时长
                    todaySeconds += timeToAdd;
                    // 持久化日时间
                    MmkvStore.putLong(app.text.codec.StringDecoder.decodeString(new byte[]{}, 26), todaySeconds);
                }
                // 判断距上次记录的时间是否在24小时内
                if (isWithinLastDay()) {
                    // 前日使用时长
                    lastDaySeconds += timeToAdd;
                    // 持久化前日时间
                    MmkvStore.putLong(app.text.codec.StringDecoder.decodeString(new byte[]{}, 239), lastDaySeconds);
                }
            }

            // 重置开始时间，为下一次计时做准备
            startTime = Utils.getCurrentTime();
        }
    }

    //获取当前日期
    public final String getTodayDate() {
        SimpleDateFormat formatter = new SimpleDateFormat(app.text.codec.StringDecoder.decodeString(new byte[]{}, 208), Locale.CHINA);
        Date currentTime = new Date(System.currentTimeMillis());
        return formatter.format(currentTime);
    }

    // 判断上次存储时间是否是当日时间
    public boolean isSavedDateToday() {
        String lastDateStr = MmkvStore.getString(app.text.codec.StringDecoder.decodeString(new byte[]{}, 122), "");
        String todayDate = getTodayDate();
        // The today counter grows only when the stored date string exactly matches today's
        // formatted date.
        return lastDateStr.equals(todayDate);
    }

    // 检查距上次记录的时间是否在24小时内
    public boolean isWithinLastDay() {
        long now = System.currentTimeMillis();
        // A missing timestamp reads as 0, so elapsed becomes the full current epoch time, far
        // beyond 24 hours.
        long elapsed = now - MmkvStore.getLong(app.text.codec.StringDecoder.decodeString(new byte[]{}, 237), 0);
        // The limit is 86,400,000 ms. A timestamp stored 3,600,000 ms ago gives true. A future
        // timestamp makes elapsed negative and gives false.
        return elapsed > 0 && elapsed <= 24 * 60 * 60 * 1000;
    }

    public void onAppStop() {
    }

    public void onAppPause() {
        // Banks the time since the last start and restarts the clock, so the next pause counts
        // only the new interval.
        accumulateUsage();
    }

    /**
     * 开始计时
     */
    public void startTiming() {
        // Uses Utils.getCurrentTime, while the date checks use System.currentTimeMillis.
        startTime = Utils.getCurrentTime();
    }

    public void onAppResume() {
        // 回到前台时重新计时，后台时长不计入
        if (startTime > 0) {
            // A tracker that never started stays at 0, so resuming does not begin timing.
            startTime = Utils.getCurrentTime();
        }
    }

}
