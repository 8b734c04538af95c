/*
 * Background task that builds a Hybrid request from the ad's video config, adding the app name,
 * its target and one constant parameter, then sends it with Hybrid.execute. The result goes to a
 * LaunchCallback holding this task, from which ShowToastTask later reads the context.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;

import com.vivo.ad.model.AdAppInfo2;
import com.vivo.ad.model.AdModel;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * 跳转小程序任务
 */
public final class HybridLaunchTask extends SafeRunnable {

    public final AdModel adModel;
    public final Context context;
    public final int type;
    public final int index;

    public HybridLaunchTask(AdModel adModel, Context context, int type, int index) {
        this.adModel = adModel;
        this.context = context;
        this.type = type;
        this.index = index;
    }

    @Override
    public void safelyRun() {
        // Assumes the video config is non-null; AdHybridHelper schedules this task only after
        // checking it.
        AdAppInfo2 appInfo = adModel.getVideoConfig();
        Request request = new Request(TextDecoding.decode(new byte[]{}, 247));
        String name = appInfo.getName();
        request.addParam(TextDecoding.decode(new byte[]{}, 115), name);
        String target = appInfo.getTarget();
        request.addParam(StringDecoder.decode(new byte[]{}, 198), target);
        request.addParam(StringDecoder.decode(new byte[]{}, 18), TextDecoding.decode(new byte[]{}, 7));

        Hybrid.execute(context, request, new LaunchCallback(this));
    }

}
