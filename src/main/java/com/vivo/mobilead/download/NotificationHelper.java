/*
 * Shows one shared download-progress notification for the ad module. init must be called with a
 * context before showProgress does anything. The first tag that calls showProgress owns the
 * notification, and calls with other tags are ignored until cancel clears the owner. The channel
 * and builder are created lazily once and reused, and the large icon is cached by its image URL.
 */
package com.vivo.mobilead.download;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.util.DrawableUtils;
import com.xd.xxshsj.vivo.R;

public class NotificationHelper {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile NotificationHelper instance;
    private NotificationManager notificationManager;
    private Notification.Builder builder;
    private NotificationChannel channel;
    private Context context;
    /**
     * An empty ownerTag means no download owns the notification, so the next caller's tag claims
     * it.
     */
    private String ownerTag = "";
    private String imageUrl;
    private Bitmap largeIcon;

    private NotificationHelper() {

    }

    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the context and notification manager that showProgress checks for; until this runs,
     * showProgress returns immediately.
     */
    public void init(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 188));
        this.context = context;
    }

    public void showProgress(float progress, String icon, String tag) {
        if (notificationManager == null || context == null) {
            return;
        }
        // Only the download that currently owns the notification may update it
        if (!TextUtils.isEmpty(ownerTag) && !ownerTag.equals(tag)) {
            return;
        }
        // A caller whose tag is empty sets the owner back to "", so any later tag can take over.
        ownerTag = tag;
        // Notification channels exist only from Android O on; the channel is created once, with
        // lights, vibration and sound turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel == null) {
            channel = new NotificationChannel(TextDecoding.decode(new byte[]{}, 75),
                    StringDecoder.decode(new byte[]{}, 98), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(StringDecoder.decode(new byte[]{}, 10));
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        // The builder is built once and reused, so later calls only change the title, progress and
        // sometimes the large icon.
        if (builder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(context, TextDecoding.decode(new byte[]{}, 5));
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setAutoCancel(false)
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.vivo_module_ad_download)
                    .setPriority(Notification.PRIORITY_DEFAULT);
        }
        // The bitmap is fetched again only when the icon URL changes; an empty icon keeps the
        // previous URL and bitmap.
        if (!TextUtils.isEmpty(icon) && !icon.equals(this.imageUrl)) {
            this.imageUrl = icon;
            largeIcon = ResourceCache.getInstance().getBitmap(icon);
        }
        // When no cached bitmap exists, a bundled image loaded by name is used instead.
        if (largeIcon == null) {
            largeIcon = ResourceCache.getInstance().getBitmap(imageUrl);
            if (largeIcon == null) {
                largeIcon = DrawableUtils.loadBitmap(context, TextDecoding.decode(new byte[]{}, 131));
            }
            builder.setLargeIcon(largeIcon);
        }
        if (builder != null && notificationManager != null) {
            // The progress is truncated for both the title and the bar: 42.7 shows as 42 out of a
            // maximum of 100.
            builder.setContentTitle(StringDecoder.decode(new byte[]{}, 146) + (int)progress + StringDecoder.decode(new byte[]{}, 232));
            builder.setProgress(100, (int) progress, false);
            Notification notification = builder.build();
            // The fixed id 11 makes each call replace the same notification, and cancel removes it
            // by that id.
            notificationManager.notify(11, notification);
        }
    }

    public void cancel() {
        if (notificationManager != null) {
            notificationManager.cancel(11);
        }
        // Clearing the owner lets the next download's tag claim the notification.
        ownerTag = "";
    }
}
