/*
 * Keeps a clock corrected by a time server, independent of later changes to the device clock.
 * syncWithServers queries each entry in servers in order on a background executor, and stops at
 * the first one that answers within 30000 ms. At that moment it records both the monotonic elapsed
 * time and the offset-corrected wall clock. getCurrentDate adds the monotonic time passed since
 * that snapshot to the stored wall clock, and falls back to the system clock before any sync.
 * servers starts empty, so it must be filled before syncing or no request is made.
 */
package app.util;

import android.os.SystemClock;

import com.sztz.net.ntp.client.NtpClient;

import java.util.Date;

import app.concurrent.BackgroundExecutor;

/**
 * 提供获取当前准确时间的功能
 */
public class AdInfo {

    public static String logTag = "DNTimeUtils";
    //同步成功后开机到现在的毫秒数
    public long syncElapsedRealtime;
    //同步成功后当前的时间戳(毫秒数)
    public long syncWallClock;

    //时间服务器列表
    public String[] servers = {};

    /**
     * Set only after a successful sync; getCurrentDate tests syncElapsedRealtime instead.
     */
    public boolean synced = false;

    public static AdInfo instance;

    public static String[] getServers(AdInfo adInfo) {
        return adInfo.servers;
    }

    /**
     * Static setters return the value they store.
     */
    public static long setSyncElapsedRealtime(AdInfo adInfo, long syncElapsedRealtime) {
        adInfo.syncElapsedRealtime = syncElapsedRealtime;
        return syncElapsedRealtime;
    }

    public static long setSyncWallClock(AdInfo adInfo, long syncWallClock) {
        adInfo.syncWallClock = syncWallClock;
        return syncWallClock;
    }

    /**
     * Created lazily on first call.
     */
    public static AdInfo getInstance() {
        if (instance == null)
            instance = new AdInfo();
        return instance;
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public void syncWithServers() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NtpClient client = new NtpClient();
                for (String server : servers) {
                    if (client.requestTime(server, 30000)) {
                        // Server time plus the time elapsed since the server reading, divided into
                        // seconds; it is used only for the log line.
                        long ntpTime = (client.getNtpTime() + SystemClock.elapsedRealtime() - client.getNtpTimeReference()) / 1000L;
                        Logger.info(logTag, app.text.codec.TextDecoding.decode(new byte[]{}, 191) + ntpTime);

                        syncElapsedRealtime = SystemClock.elapsedRealtime();
                        // Captured right after syncElapsedRealtime so both values describe the
                        // same instant.
                        syncWallClock = System.currentTimeMillis() + client.getClockOffset();
                        synced = true;
                        break;
                    }
                }
            }
        });
    }

    /**
     * 返回当前准确的时间
     *
     * @return 当前时间
     */
    public Date getCurrentDate() {
        long elapsedRealtime = SystemClock.elapsedRealtime();

        // Example: a sync at elapsed 10,000 ms with wall clock 1,700,000,000,000 returns
        // 1,700,000,005,000 at elapsed 15,000. Without a sync, the two elapsedRealtime readings
        // nearly cancel, which leaves about System.currentTimeMillis().
        return syncElapsedRealtime == 0
                ?
                new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime()
                        + elapsedRealtime)
                :
                new Date(elapsedRealtime - syncElapsedRealtime + syncWallClock);
    }
}
