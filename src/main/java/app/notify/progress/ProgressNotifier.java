/*
 * Shows and updates one download progress notification per file key. show hashes the key to an int
 * id, records it in notifyIds, and builds and posts either a custom-layout or a standard
 * notification. updateProgress and complete then edit that one shared builder and repost it under
 * the id recorded for the key. complete also stores the finished file for getFile, and cancel and
 * cancelByKey drop the notification and its bookkeeping. Only the most recently built builder is
 * kept.
 */
package app.notify.progress;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.download.receiver.DownloadTaskReceiver;
import com.xd.xxshsj.vivo.R;

import java.io.File;
import java.util.HashMap;

public class ProgressNotifier
{

    public static ProgressNotifier instance;
    public NotificationManager notificationManager;
    /**
     * Shared by all keys: replaced by each show with a style other than 3, and edited by
     * updateProgress and complete.
     */
    public NotificationCompat.Builder builder;
    /**
     * Set by createCustomBuilder and never reset here, so after any custom notification has been
     * built, updateProgress and complete take the custom-view branch.
     */
    public RemoteViews remoteViews;
    public Context context;
    /**
     * Maps a file key to its notification id, stored as a decimal string and parsed back before
     * each notify or cancel.
     */
    public HashMap<String, String> notifyIds;
    public HashMap<String, File> files;

    public Notification notification;
    public int smallIconRes = R.drawable.m4_;


    public ProgressNotifier(Context context)
    {
        notificationManager = (NotificationManager) context.getSystemService(
                StringDecoder.decode(new byte[]{}, 151));
        this.context = context;
        notifyIds = new HashMap<>();
        files = new HashMap<>();
    }

    /**
     * Creates the instance lazily without locking and keeps the first context given; later
     * contexts are ignored.
     */
    public static ProgressNotifier getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ProgressNotifier(context);
        }
        return instance;
    }

    /**
     * Edits the shared builder whatever the id, but reposts only if id has an entry in notifyIds
     * from show.
     */
    public void updateProgress(int progress, String id)
    {
        if (notificationManager != null && builder != null)
        {
            if (remoteViews != null)
            {
                remoteViews.setViewVisibility(R.id.uyk, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.ztz, View.GONE);
                remoteViews.setProgressBar(R.id.uyk, 100, progress, false);
            } else
            {
                builder.setContentText(progress + StringDecoder.decode(new byte[]{}, 205));
                builder.setProgress(100, progress, false);
                // At 100 or more, the percent text is replaced by a fixed completion text.
                if (progress >= 100)
                {
                    builder.setContentText(StringDecoder.decode(new byte[]{}, 230));
                }
            }
            String notifyId = notifyIds.get(id);
            if (!TextUtils.isEmpty(notifyId))
            {
                notificationManager.notify(Integer.parseInt(notifyId), builder.build());
            }
        }
    }


    /**
     * PJW-style hash: each byte is shifted in, then bits 28 and above are folded into the low bits
     * and cleared. The literal 0xF000_0000 is a negative int that sign-extends into a mask over
     * every bit from 28 up, so h stays below 2^28. Example: bytes 0x41, 0x42 give 65, then
     * 65*16+66 = 1106. An empty array gives 0.
     */
    public long hashBytes(byte[] data)
    {
        long h = 0L;
        for (byte b : data)
        {
            h = (h << 4) + (b & 0xFF);
            long g = h & 0xF000_0000;
            if (g != 0)
            {
                h ^= g >> 24;
                h ^= g;
            }
        }
        return h;
    }


    /**
     * Builds a notification around the custom layout, with a tap broadcast to DownloadTaskReceiver
     * that carries the progress, the id and the file key.
     */
    public final NotificationCompat.Builder createCustomBuilder(Context context, int notifyId, String title, String description, String fileKey, int iconRes, int progress)
    {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.gy2, iconRes);
        remoteViews.setTextViewText(R.id.m3i, title);
        remoteViews.setTextViewText(R.id.ztz, description);

        Intent buttonIntent = new Intent(context, DownloadTaskReceiver.class);
        buttonIntent.setAction(StringDecoder.decode(new byte[]{}, 141));
        buttonIntent.putExtra(StringDecoder.decode(new byte[]{}, 58), progress);
        buttonIntent.putExtra(TextDecoding.decode(new byte[]{}, 176), notifyId);
        buttonIntent.putExtra(StringDecoder.decode(new byte[]{}, 243), fileKey);
        // notifyId is the request code and FLAG_UPDATE_CURRENT is set, so a later builder for the
        // same id replaces the extras of the earlier pending intent.
        PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(context, notifyId, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // On Android 8.0 and later, each notification id gets its own silent,
            // minimum-importance channel named after the title; repeating an id adds no second
            // channel.
            NotificationChannel channel = new NotificationChannel(String.valueOf(notifyId), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(description);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }


        return new NotificationCompat.Builder(context, String.valueOf(notifyId))
                .setContentTitle(title)
                .setContentText(description)
                .setSmallIcon(iconRes)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(notifyId))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                .setContentIntent(buttonPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);

    }

    
    /**
     * Removes only the first key whose stored id matches, and leaves any file entry in place.
     */
    public void cancel(int id)
    {
        if (notificationManager != null)
        {
            notificationManager.cancel(id);
            notifyIds.values().remove(String.valueOf(id));
        }
    }

    public void cancelByKey(String key)
    {
        if (notificationManager != null)
        {
            String id = notifyIds.get(key);
            if (!TextUtils.isEmpty(id))
            {
                notificationManager.cancel(Integer.parseInt(id));
                notifyIds.remove(key);
            }
            // The file entry is dropped even when no id was recorded.
            files.remove(key);
        }
    }

    public void show(String title, String description, String fileKey, int progress, int style)
    {
        if (TextUtils.isEmpty(fileKey))
        {
            return;
        }
        // Different keys can hash to the same id, and then they share one notification and one
        // channel.
        int filekeyLong = idFor(fileKey);
        notifyIds.put(fileKey, String.valueOf(filekeyLong));
        // Style 2 builds the custom layout, and style 3 reuses the current builder, so an earlier
        // show must have set it. Any other value builds the standard layout.
        if (style == 2)
        {
            builder = createCustomBuilder(context, filekeyLong, title, description, fileKey, smallIconRes, progress);
        } else if (style != 3)
        {
            builder = createDefaultBuilder(context, filekeyLong, title, description, fileKey, smallIconRes, progress);
        }

        notification = builder.build();
        // Cancelling first removes any existing notification with this id, so it is posted anew
        // rather than updated in place.
        notificationManager.cancel(filekeyLong);
        notificationManager.notify(filekeyLong, notification);
    }

    public File getFile(String fileKey)
    {
        return files.get(fileKey);
    }
    /**
     * Standard-layout counterpart of createCustomBuilder with the same broadcast and channel
     * setup; setOnlyAlertOnce stops later updates for this id from alerting again.
     */
    public final NotificationCompat.Builder createDefaultBuilder(Context context, int notifyId, String title, String description, String fileKey, int iconRes, int progress)
    {
        Intent buttonIntent = new Intent(context, DownloadTaskReceiver.class);
        //显式传递
        buttonIntent.setAction(TextDecoding.decode(new byte[]{}, 85));
        buttonIntent.putExtra(TextDecoding.decode(new byte[]{}, 184), progress);
        buttonIntent.putExtra(TextDecoding.decode(new byte[]{}, 198), notifyId);
        buttonIntent.putExtra(TextDecoding.decode(new byte[]{}, 235), fileKey);
        PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(context, notifyId, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel channel = new NotificationChannel(String.valueOf(notifyId), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(description);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(context, String.valueOf(notifyId))
                .setContentTitle(title)
                .setContentText(description)
                .setSmallIcon(iconRes)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                .setContentIntent(buttonPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }
    /**
     * Since hashBytes stays below 2^28, the masked and cast id is never negative; the key's bytes
     * use the platform default charset.
     */
    public final int idFor(String fileKey)
    {
        return (int) (hashBytes(fileKey.getBytes()) & 0xFFFFFFFFL);
    }



    public void complete(File file, String fileKey)
    {
        if (notificationManager != null && builder != null)
        {
            if (remoteViews != null)
            {
                remoteViews.setViewVisibility(R.id.uyk, View.GONE);
                remoteViews.setTextViewText(R.id.m3i, StringDecoder.decode(new byte[]{}, 103));
                remoteViews.setViewVisibility(R.id.ztz, View.VISIBLE);
                remoteViews.setProgressBar(R.id.uyk, 100, 100, false);
            } else
            {
                builder.setContentText(StringDecoder.decode(new byte[]{}, 138));
                builder.setProgress(100, 100, false);
            }
            String notifyId = TextDecoding.decode(new byte[]{}, 16);
            if (notifyIds != null && !TextUtils.isEmpty(fileKey) && notifyIds.containsKey(fileKey))
            {
                notifyId = notifyIds.get(fileKey);
            }
            if (!TextUtils.isEmpty(notifyId))
            {
                notificationManager.notify(Integer.parseInt(notifyId), builder.build());
            }
            // The file is stored even if nothing was posted, but only when the manager and a
            // builder exist.
            files.put(fileKey, file);
        }
    }
}
