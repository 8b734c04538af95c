package com.vivo.unionsdk.pay;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.cache.PluginInfo;
import com.vivo.sdkplugin.cache.PluginManager;
import com.vivo.unionsdk.net.CookieUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.stat.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

/**
 * 支付管理
 */
public class PayManager {
    private static PayManager instance;
    private String payUrl;
    private OrderInfo orderInfo;
    private OrderResultInfo resultInfo;
    private VivoPayCallback payCallback;
    private VivoPayInfo payInfo;
    private boolean paying;
    private int resumeCount;
    private boolean testMode;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    private void reset() {
        paying = false;
        resultInfo = null;
        payUrl = null;
        payInfo = null;
        resumeCount = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    public void clear() {
        reset();
        orderInfo = null;
    }

    private void reportStart(Context context) {
        String[] args = {StringDecoder.decodeString(new byte[]{}, 81)};
        StatReporter.sendEvent(context, StringDecoder.decodeString(new byte[]{}, 62), args);
    }

    /**
     * 解析传入的字符串，缓存订单账号信息
     */
    public void setOrderInfo(String orderStr) {
        orderInfo = CookieUtils.parseSessionInfo(orderStr);
    }

    /**
     * 根据插件信息构造OrderInfo，并注册插件
     */
    public void initOrderInfo(PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            return;
        }
        orderInfo = new OrderInfo(pluginInfo.getPackageName(), pluginInfo.getPackageName(), pluginInfo.getSignature());
        PluginManager.getInstance().registerPlugin(pluginInfo);
    }

    public void startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        reset();
        payCallback = callback;
        this.payInfo = payInfo;
        StatReporter.reportPay(activity, payInfo);
        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder.decodeString(new byte[]{}, 5), TextDecoding.decode(new byte[]{}, 151));
        String orderAmount = payInfo.getOrderAmount();
        params.put(StringDecoder.decodeString(new byte[]{}, 146), orderAmount);
        String productDesc = payInfo.getProductDesc();
        params.put(StringDecoder.decodeString(new byte[]{}, 123), productDesc);
        params.put(TextDecoding.decode(new byte[]{}, 47), TextDecoding.decode(new byte[]{}, 111));
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecoder.decodeString(new byte[]{}, 70), StringDecoder.decodeString(new byte[]{}, 120));
        } else {
            params.put(StringDecoder.decodeString(new byte[]{}, 100), TextDecoding.decode(new byte[]{}, 225));
        }
        addOrderParams(params);
        String version = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder.decodeString(new byte[]{}, 76), version);
        params.put(TextDecoding.decode(new byte[]{}, 215), TextDecoding.decode(new byte[]{}, 42));
        params.put(TextDecoding.decode(new byte[]{}, 177), testMode ? StringDecoder.decodeString(new byte[]{}, 207) : StringDecoder.decodeString(new byte[]{}, 129));
        Map<String, String> extraMap = payInfo.getExtraMap();
        if (extraMap != null && extraMap.containsKey(StringDecoder.decodeString(new byte[]{}, 181))) {
            String customData = extraMap.get(StringDecoder.decodeString(new byte[]{}, 221));
            params.put(StringDecoder.decodeString(new byte[]{}, 105), customData);
        }
        payUrl = UrlHelpers.appendParams(TextDecoding.decode(new byte[]{}, 73), params);
        paying = true;
        PluginManager.getInstance().openUrl(activity, payUrl, 1);
        reportStart(activity.getApplicationContext());
    }

    private void addOrderParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        OrderInfo orderInfo = this.orderInfo;
        if (orderInfo != null) {
            String sessionId = orderInfo.getSessionId();
            params.put(TextDecoding.decode(new byte[]{}, 78), sessionId);
            String tradeNo = orderInfo.getTradeNo();
            params.put(TextDecoding.decode(new byte[]{}, 196), tradeNo);
            String userId = orderInfo.getUserId();
            params.put(TextDecoding.decode(new byte[]{}, 233), userId);
        }
    }

    public void startPayWithType(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int type) {
        reset();
        payCallback = callback;
        this.payInfo = payInfo;
        StatReporter.reportPay(activity, payInfo);
        Map<String, String> params = payInfo.toMapParams();
        params.put(TextDecoding.decode(new byte[]{}, 163), StringDecoder.decodeString(new byte[]{}, 163));
        String typeStr = String.valueOf(type);
        params.put(TextDecoding.decode(new byte[]{}, 11), typeStr);
        String amount = payInfo.getOrderAmount();
        params.put(TextDecoding.decode(new byte[]{}, 43), amount);
        String productDesc = payInfo.getProductDesc();
        params.put(TextDecoding.decode(new byte[]{}, 214), productDesc);
        params.put(TextDecoding.decode(new byte[]{}, 231), TextDecoding.decode(new byte[]{}, 11));
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(TextDecoding.decode(new byte[]{}, 14), TextDecoding.decode(new byte[]{}, 239));
        } else {
            params.put(TextDecoding.decode(new byte[]{}, 252), TextDecoding.decode(new byte[]{}, 88));
        }
        addOrderParams(params);
        String version = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder.decodeString(new byte[]{}, 93), version);
        params.put(StringDecoder.decodeString(new byte[]{}, 65), StringDecoder.decodeString(new byte[]{}, 132));
        params.put(TextDecoding.decode(new byte[]{}, 22), testMode ? TextDecoding.decode(new byte[]{}, 130) : TextDecoding.decode(new byte[]{}, 252));
        payUrl = UrlHelpers.appendParams(TextDecoding.decode(new byte[]{}, 26), params);
        paying = true;
        PluginManager.getInstance().openUrl(activity, payUrl, 1);
        reportStart(activity.getApplicationContext());
    }

    /**
     * 重新打开支付页面，并记录一次恢复，之后的finishPay会先抵消该计数
     */
    public void resumePay(Activity activity) {
        if (TextUtils.isEmpty(payUrl) || payInfo == null) {
            return;
        }
        resumeCount++;
        PluginManager.getInstance().openUrl(activity, payUrl, 1);
    }

    public void setPayResult(int result, String cpOrderNo, String transNo) {
        if (payInfo == null || payCallback == null) {
            return;
        }
        String msg = TextDecoding.decode(new byte[]{}, 94) + result +
                TextDecoding.decode(new byte[]{}, 62) + cpOrderNo +
                StringDecoder.decodeString(new byte[]{}, 45) + transNo;
        LOG.d(StringDecoder.decodeString(new byte[]{}, 74), msg);
        resultInfo = new OrderResultInfo.Builder().transNo(transNo).cpOrderNumber(cpOrderNo).productPrice(payInfo.getOrderAmount()).resultCode(result).build();
    }

    public void finishPay(Context context) {
        if (resumeCount > 0) {
            resumeCount--;
            return;
        }
        if (resultInfo == null) {
            resultInfo = new OrderResultInfo.Builder().transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo()).productPrice(payInfo.getOrderAmount()).resultCode(-1).build();
        }
        payCallback.onVivoPayResult(resultInfo.getResultCode(), resultInfo);
        reportResult(context, resultInfo.getResultCode(), payInfo.getTransNo());
        String msg = TextDecoding.decode(new byte[]{}, 51) + resultInfo.getResultCode() +
                TextDecoding.decode(new byte[]{}, 201) + resultInfo.getTransNo();
        LOG.d(TextDecoding.decode(new byte[]{}, 135), msg);
        reset();
    }

    private void reportResult(Context context, int result, String transNo) {
        String[] args = {StringDecoder.decodeString(new byte[]{}, 210), String.valueOf(result), transNo};
        StatReporter.sendEvent(context, TextDecoding.decode(new byte[]{}, 103), args);
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
