/*
 * Handles command 50203 by turning the command's string parameters into a VivoPayInfo order and
 * passing it to UnionSdkManager. doExec calls buildPayInfo, which gives up with null unless the
 * action parameter matches one expected value. The result, null or not, goes to notifyPayCommand.
 */
package com.vivo.sdkplugin.callback;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.sdkplugin.command.PayCommandHandler;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

public class PayInfoCallback
extends Callback implements PayCommandHandler {
    public PayInfoCallback() {
        super(50203);
    }

    private VivoPayInfo buildPayInfo() {
        String action = this.getParam(TextDecoding.decode(new byte[]{}, 112));
        StringBuilder stringBuilder = new StringBuilder().append(TextDecoding.decode(new byte[]{}, 7));
        LOG.d(StringDecoder.decode(new byte[]{}, 171), stringBuilder.append(action).toString());
        // Any other action, including a missing one, stops here, and doExec then forwards null.
        if (!TextUtils.equals(action, StringDecoder.decode(new byte[]{}, 40))) {
            return null;
        }
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        // Each field is copied as getParam returns it, and no parameter is checked for presence
        // before it reaches the builder.
        builder.setAppId(this.getParam(StringDecoder.decode(new byte[]{}, 198)));
        builder.setCpOrderNo(this.getParam(StringDecoder.decode(new byte[]{}, 45)));
        builder.setProductName(this.getParam(StringDecoder.decode(new byte[]{}, 175)));
        builder.setProductDesc(this.getParam(TextDecoding.decode(new byte[]{}, 49)));
        builder.setOrderAmount(this.getParam(StringDecoder.decode(new byte[]{}, 93)));
        builder.setVivoSignature(this.getParam(StringDecoder.decode(new byte[]{}, 41)));
        builder.setExtUid(this.getParam(StringDecoder.decode(new byte[]{}, 17)));
        builder.setNotifyUrl(this.getParam(TextDecoding.decode(new byte[]{}, 154)));
        builder.setExpireTime(this.getParam(TextDecoding.decode(new byte[]{}, 230)));
        // Two extra parameters are appended: the first has a fixed value and the second comes from
        // a command parameter.
        builder.appendExtParams(StringDecoder.decode(new byte[]{}, 130), TextDecoding.decode(new byte[]{}, 16));
        String extParam = this.getParam(StringDecoder.decode(new byte[]{}, 122));
        builder.appendExtParams(StringDecoder.decode(new byte[]{}, 104), extParam);
        builder.setExtInfo(this.getParam(StringDecoder.decode(new byte[]{}, 172)));
        return builder.build();
    }

    /** The order the account app handed over (null when it had none); the pay confirm dialog takes it. */
    @Override
    public void onPayInfo(VivoPayInfo payInfo) {
    }

    @Override
    public void doExec(Context context, boolean res) {
        // Runs whatever the value of res, unlike StatusCallback, which acts only when res is true.
        VivoPayInfo vivoPayInfo = this.buildPayInfo();
        UnionSdkManager.getInstance().notifyPayCommand(vivoPayInfo);
    }
}
