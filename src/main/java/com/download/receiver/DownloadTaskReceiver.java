/*
 * Handles a broadcast about a download notification on the main thread. It looks up the downloaded
 * file by the name carried in the intent. For one specific action it opens the file when the
 * finished flag is 1, then cancels the notification and the queued download of that name. Nothing
 * happens if ProgressNotifier has no file for the name or if the action differs.
 */
package com.download.receiver;

import app.download.worker.DownloadManager2;
import app.notify.progress.ProgressNotifier;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.FileOpener;
import app.util.MainThreadUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * 接收下载通知消息
 *  1.查看安装文件 apk
 *  2.取消通知栏通知
 */
public class DownloadTaskReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The work is posted through MainThreadUtils.post2, so onReceive returns at once; context
        // and intent are final so the runnable can capture them.
        MainThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                String action = intent.getAction();
                String fileName = intent.getStringExtra(StringDecoder.decode(new byte[] {}, 18)); // 下载的文件(队列)名
                // Defaults to -1 when the extra is absent, so only an explicit 1 opens the file.
                int finish = intent.getIntExtra(TextDecoding.decode(new byte[] {}, 205), -1); // 下载完成? 1有效
                final File apkFile = ProgressNotifier.getInstance(context).getFile(fileName); // 安装包
                if (apkFile != null) {
                    // Only this one action string is handled; every other action does nothing even
                    // when the file exists.
                    if (action.equals(StringDecoder.decode(new byte[] {}, 119))) {
                        // The notification id defaults to 0 when the extra is missing.
                        int notifiId = intent.getIntExtra(StringDecoder.decode(new byte[] {}, 189), 0); // 通知id
                        if (finish == 1) {
                            // 点击打开文件
                            FileOpener.openFile(context, apkFile);
                        }
                        // 取消通知栏通知
                        ProgressNotifier.getInstance(context).cancel(notifiId);
                        // Runs whether or not the file was opened, so a tap on an unfinished
                        // download also drops it from the queue.
                        DownloadManager2.getInstance(context).cancelByName(fileName);
                    }
                }
            }
        });
    }
}
