/*
 * Keeps the app's SDK setup and decides whether the SDK should be used on this device. setup must
 * run before start, because start passes the stored application context and config to
 * SdkInitializer and to a stat report. checkEnabled reads a channel flag, forces false for sdkType
 * 2 and then defers to shouldUse. On devices other than vivo, shouldUse falls back to whether
 * start has run.
 */
package com.vivo.unionsdk.account;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;

import com.vivo.unionsdk.ChannelConfig;
import com.vivo.unionsdk.SdkInitializer;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.stat.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class SdkConfig {
    private Context context;
    private String appId;
    private VivoConfigInfo configInfo;
    private boolean initialized = false;

    public static class SingletonHolder {
        public static SdkConfig instance = new SdkConfig();
    }

    public static SdkConfig getInstance() {
        return SdkConfig.SingletonHolder.instance;
    }

    private SdkConfig(){
    }
    public void setup(Context ctx, String appId, VivoConfigInfo config){
        this.context = ctx.getApplicationContext();
        this.appId = appId;
        this.configInfo = config;
    }
    public void start(){
        initialized = true;
        LOG.d(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 216));
        SdkInitializer.getInstance().init(context, appId, configInfo);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 144), TextDecoding.decode(new byte[]{}, 206));
        StatReporter.sendWithDefaults(params, context, 1,
                context.getPackageName(), null);
    }
    public boolean shouldUse(boolean condition){
        // Example: on a non-vivo device with condition false, the result is true once start has
        // run. On a vivo device the condition is returned unchanged.
        if(!Helpers.isVivoMobile() && !condition){
            return initialized;
        }
        return condition;
    }

    public boolean checkEnabled(Context ctx, int sdkType){
        ChannelConfig channelConfig = ChannelConfig.getInstance(ctx);
        boolean enabled;
        if(Helpers.isVivoMobile()){
            enabled = channelConfig.isEnabled(TextDecoding.decode(new byte[]{}, 158));
        }else{
            // Off vivo devices, enabled is true only when this other flag is not set.
            enabled = channelConfig.isEnabled(StringDecoder.decode(new byte[]{}, 93)) == false;
        }
        String str = TextDecoding.decode(new byte[]{}, 105) + Helpers.isVivoMobile()
                + StringDecoder.decode(new byte[]{}, 74) + enabled;
        LOG.d(TextDecoding.decode(new byte[]{}, 115), str);
        // sdkType 2 overrides the channel flag. On a non-vivo device, shouldUse still turns this
        // false into the value of initialized.
        if(sdkType == 2){
            enabled = false;
        }
        return SdkConfig.getInstance().shouldUse(enabled);
    }
}
