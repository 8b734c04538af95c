/*
 * Presents one payment dialog that offers two other registered payment channels, numbered 11 and
 * 10, as its left and right buttons, and sends the user's choice on as an order. pay() first binds
 * both buttons, and each binding copies the order and registers a finish listener that closes the
 * dialog. The dialog is shown only when both channels are present and initialised; if exactly one
 * is, the order is built as JSON and handed to SdkFacade instead. Showing the dialog and
 * submitting an order each fire an analytics event built from PayManager's temporary order info.
 */
package com.pay.channel;

import app.util.Logger;
import app.util.PrefsStore;
import app.launch.AdManager;
import pay.order.PaymentParams;
import pay.order.MessageDialog;
import pay.order.OrderManager;
import pay.order.PayManager;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import com.oOO.OoO.payment.BasePayment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sdk.bridge.SdkFacade;
import com.game.stats.hub.EventHub;
import com.device.info.helper.common.tools.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PayChannel extends BasePayment
{

    /**
     * Value returned by getPayAttribute().
     */
    public static final int PAY_ATTRIBUTE = 2;

    /**
     * Value returned by getPayType(); the two channels this one offers use the separate type
     * numbers 11 and 10.
     */
    public static final int PAY_TYPE = 13;

    public static final String channelTag = null;

    /******** 支付弹框 */
    public MessageDialog payDialog;

    @Override
    public int getPayAttribute()
    {
        return PAY_ATTRIBUTE;
    }

    @Override
    public int getPayType()
    {
        return PAY_TYPE;
    }

    @Override
    public String getFeeInfoFileName()
    {
        return TextDecoding.decode(new byte[]{}, 6);
    }

    /**
     * Returns true at once if already initialised, so a repeat call does not notify PayManager or
     * run onInitFinish() again.
     */
    @Override
    public boolean init(Context context)
    {
        if (isInited())
        {
            return true;
        }
        // PayManager is notified and onInitFinish() runs only when initFeeInfo succeeds; a failure
        // returns false and leaves the channel uninitialised.
        if (initFeeInfo(context))
        {
            PayManager.getManager().notifyChannelInited(this);
            onInitFinish();
            return true;
        }
        return false;
    }

    @Override
    public void pay(Activity activity, final PaymentParams pay)
    {
        // With no initialisation the order is finished straight away with status -2, and no dialog
        // is created.
        if (!isInited())
        {
            pay.setStatus(-2);
            onPayFinish(pay);
            return;
        }

        // The dialog's result callback feeds any returned PaymentParams back through onPayFinish,
        // so the caller hears the outcome through this channel.
        payDialog = OrderManager.getInstance().createDialog(pay,
            new OrderManager.ResultCallback()
            {
                @Override
                public void onResult(PaymentParams payParams)
                {
                    onPayFinish(payParams);
                }
            });

        // Both bind calls are stored in separate variables, so each always runs, even if the other
        // fails; its listener registration then happens whether or not the dialog is shown.
        boolean bBind11 = bindPayButton11(payDialog, pay);
        boolean bBind10 = bindPayButton10(payDialog, pay);
        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 41),
            TextDecoding.decode(new byte[]{}, 125) + bBind11
                + StringDecoder.decode(new byte[]{}, 107) + bBind10);
        // The dialog needs both buttons bound; with only one, a shown dialog would have a button
        // that does nothing.
        if (bBind11 && bBind10)
        {
            payDialog.show();

            // The analytics event is skipped when there is no temporary order info; the dialog is
            // still shown.
            HashMap<String, String> orderTempInfo = PayManager.getManager()
                .getOrderTempInfo();
            if (orderTempInfo != null && !orderTempInfo.isEmpty())
            {
                HashMap<String, Object> orderTempData = new HashMap<String, Object>();
                String channelType = Utils.getChannelType();
                orderTempData.put(StringDecoder.decode(new byte[]{}, 204), channelType);
                String channelId = Utils.getChannelId();
                orderTempData.put(TextDecoding.decode(new byte[]{}, 147), channelId);
                Object appId = orderTempInfo.get(TextDecoding.decode(new byte[]{}, 146));
                orderTempData.put(TextDecoding.decode(new byte[]{}, 153), appId);
                Object platformCode = orderTempInfo.get(TextDecoding.decode(new byte[]{}, 250));
                orderTempData.put(StringDecoder.decode(new byte[]{}, 55), platformCode);
                Object tradeNo = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 82));
                orderTempData.put(StringDecoder.decode(new byte[]{}, 85), tradeNo);
                Object totalFee = orderTempInfo.get(TextDecoding.decode(new byte[]{}, 213));
                orderTempData.put(TextDecoding.decode(new byte[]{}, 241), totalFee);
                Object channelCode = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 62));
                orderTempData.put(StringDecoder.decode(new byte[]{}, 54), channelCode);

                // The extension value is parsed as JSON and merged last, so its keys override any
                // same-named entries set above.
                String ext1 = orderTempInfo.get(TextDecoding.decode(new byte[]{}, 204));
                if (ext1 != null && ext1.length() > 0)
                {
                    // 合并 JSON 扩展字段
                    try
                    {
                        Map<String, Object> extMap0 = PrefsStore.jsonToMap(ext1);
                        orderTempData.putAll(extMap0);
                    }
                    catch (Exception ex)
                    {
                        // A parse failure is only logged; the event below is still sent with the
                        // fields gathered so far.
                        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 203),
                            StringDecoder.decode(new byte[]{},
                                158) + ex.toString());
                    }
                }
                EventHub.getInstance().event(
                    AdManager.getInstance().getContext(),
                    StringDecoder.decode(new byte[]{}, 127), orderTempData);
            }
        }
        else
        {
            // When exactly one channel bound, that type is used, for example bBind11 false and
            // bBind10 true gives type 10. If neither bound, nothing is shown and onPayFinish is
            // not called.
            if (bBind11 || bBind10)
            {
                SdkFacade.HYeR(buildOrderJson(pay, bBind11 ? 11 : 10));
            }
        }
    }

    /**
     * Returns false without touching the dialog when channel 11 is missing or uninitialised.
     */
    public final boolean bindPayButton11(final MessageDialog payDialog, PaymentParams pay)
    {
        BasePayment payChannel = PayManager.getManager().getPayChannel(11);
        if(payChannel != null && payChannel.isInited()){
            // When channel 11 finishes a payment, the offering dialog is dismissed; the null check
            // covers a null dialog argument.
            payChannel.setOnBasePayFinish(new PayFinishListener() {
                @Override
                public void onFinish(PaymentParams pay) {
                    if(payDialog != null){
                        payDialog.dismiss();
                    }
                }
            });
            // The order is rebuilt from its parameter map into a new PaymentParams, so setChannel
            // and setPayType below act on that new instance and not on the caller's pay.
            HashMap<String, String> map = PaymentParams.toParamMap(pay);
            final PaymentParams payParams = new PaymentParams(map);
            payParams.setChannel(2);
            payParams.setPayType(11);
            /************** 绑定支付事件 ********************/
            payDialog.setLeftClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                   // A left-button click submits the copied order as type 11.
                   onPayClick(payParams, 11);
                }
            });
            return true;
        }

        return false;
    }

    /**
     * Works like bindPayButton11 but for channel 10 and the right button.
     */
    public final boolean bindPayButton10(final MessageDialog payDialog, PaymentParams pay)
    {
        BasePayment payChannel = PayManager.getManager().getPayChannel(10);
        if(payChannel != null && payChannel.isInited()){
            payChannel.setOnBasePayFinish(new BasePayment.PayFinishListener() {
                @Override
                public void onFinish(PaymentParams pay) {
                    if(payDialog != null){
                        payDialog.dismiss();
                    }
                }
            });
            HashMap<String, String> map = PaymentParams.toParamMap(pay);
            final PaymentParams payParams = new PaymentParams(map);
            payParams.setChannel(2);
            payParams.setPayType(10);
            /************** 绑定支付事件 ********************/
            payDialog.setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                   // A right-button click submits the copied order as type 10.
                   onPayClick(payParams, 10);
                }
            });
            return true;
        }

        return false;
    }

    /**
     * Static entry used by the button listeners; it forwards to submitOrder unchanged.
     */
    static public void onPayClick(final PaymentParams pay, int type){
        submitOrder(pay, type);
    }

    /**
     * Only used when a single channel is available; type is written as a JSON number.
     */
    public final String buildOrderJson(final PaymentParams pay, int type)
    {
        JSONObject jsonObj = new JSONObject();
        String orderNo = pay.getTradeNo();
        try
        {
            jsonObj.put(TextDecoding.decode(new byte[]{},209),orderNo);
            jsonObj.put(TextDecoding.decode(new byte[]{},242),pay.getRate());
            jsonObj.put(TextDecoding.decode(new byte[]{},101),pay.getSubject());
            jsonObj.put(StringDecoder.decode(new byte[]{},174),type);
            jsonObj.put(StringDecoder.decode(new byte[]{},108),pay.getNotifyUrl());
            jsonObj.put(TextDecoding.decode(new byte[]{},236),pay.getRemark());
            jsonObj.put(StringDecoder.decode(new byte[]{},180),pay.getSign());

        }
        catch (JSONException e){
            // A JSONException is printed and not rethrown, so the returned string holds whatever
            // fields were added before the failure.
            e.printStackTrace();
        }

        return jsonObj.toString();
    }

    /**
     * Builds the order map for PayManager.orderPay and then fires the order analytics event. From
     * the bind methods, pay's pay type and the type argument are the same number.
     */
    static public void submitOrder(PaymentParams pay, int type)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        String orderNo = pay.getTradeNo();
        params.put(StringDecoder.decode(new byte[]{},103), orderNo);
        Integer data = pay.getRate();
        params.put(TextDecoding.decode(new byte[]{},79), data);
        String subject = pay.getSubject();
        params.put(TextDecoding.decode(new byte[]{},144), subject);
        Integer payTypeInt = pay.getPayType();
        params.put(StringDecoder.decode(new byte[]{},74), payTypeInt);
        String remark2 = pay.getRemark();
        params.put(TextDecoding.decode(new byte[]{},35), remark2);
        String sign2 = pay.getSign();
        params.put(TextDecoding.decode(new byte[]{},27), sign2);
        // Fixed key/value pair added to every submitted order.
        params.put(StringDecoder.decode(new byte[]{},202), StringDecoder.decode(new byte[]{},5));

        // Extras are copied after the fixed fields, so an extra with the same key replaces the
        // earlier value.
        HashMap<String, String> extras = pay.getExtras();
        if(extras != null && !extras.isEmpty()){
            Set<String> keySet = extras.keySet();
            for(String key : keySet){
                params.put(key, extras.get(key));
            }
        }

        PayManager.getManager().orderPay(params);

        // When there is no temporary order info, orderPay has still run and only the analytics
        // event is skipped.
        HashMap<String, String> orderTempInfo = PayManager.getManager().getOrderTempInfo();
        if(orderTempInfo == null || orderTempInfo.isEmpty()) return;
        HashMap<String, Object> orderTempData = new HashMap<String, Object>();
        String channelType = Utils.getChannelType();
        orderTempData.put(TextDecoding.decode(new byte[]{},57), channelType);
        String channelId = Utils.getChannelId();
        orderTempData.put(TextDecoding.decode(new byte[]{},232), channelId);
        Object appId = orderTempInfo.get(TextDecoding.decode(new byte[]{},251));
        orderTempData.put(TextDecoding.decode(new byte[]{},106), appId);
        Object platformCode = orderTempInfo.get(TextDecoding.decode(new byte[]{},217));
        orderTempData.put(TextDecoding.decode(new byte[]{},206), platformCode);
        Object tradeNo = orderTempInfo.get(TextDecoding.decode(new byte[]{},103));
        orderTempData.put(StringDecoder.decode(new byte[]{},190), tradeNo);
        Object totalFee = orderTempInfo.get(StringDecoder.decode(new byte[]{},4));
        orderTempData.put(TextDecoding.decode(new byte[]{},110), totalFee);
        Object channelCode = orderTempInfo.get(TextDecoding.decode(new byte[]{},232));
        orderTempData.put(StringDecoder.decode(new byte[]{},45), channelCode);
        // Stored as a string, for example type 11 becomes "11", unlike the numeric type in
        // buildOrderJson.
        orderTempData.put(StringDecoder.decode(new byte[]{},52), String.valueOf(type));

        // As in pay(), extension JSON overrides same-named keys, and a parse error is logged
        // without stopping the event below.
        String ext1 = orderTempInfo.get(StringDecoder.decode(new byte[]{},129));
        if (ext1 != null && ext1.length() > 0)
        {
            // 合并 JSON 扩展字段
            try
            {
                Map<String, Object> extMap0 = PrefsStore.jsonToMap(ext1);
                orderTempData.putAll(extMap0);
            }
            catch (Exception ex)
            {
                Logger.debugWithStack(StringDecoder.decode(new byte[]{},186),
                    TextDecoding.decode(new byte[]{},248) + ex.toString());
            }
        }
        EventHub.getInstance().event(AdManager.getInstance().getContext(), TextDecoding.decode(new byte[]{},163), orderTempData);
    }

}
