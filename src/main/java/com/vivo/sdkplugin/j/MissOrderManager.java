package com.vivo.sdkplugin.j;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.cache.PluginInfo;
import com.vivo.unionsdk.ReportManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.data.LoadCallback;
import com.vivo.unionsdk.data.LoadError;
import com.vivo.unionsdk.data.RequestSender;
import com.vivo.unionsdk.data.ResponseData;
import com.vivo.unionsdk.data.ResponseParser;
import com.vivo.unionsdk.stat.CommonParams;
import com.vivo.unionsdk.stat.StatReporter;
import com.vivo.unionsdk.net.CookieUtils;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderManager {
    private final List<String> handledOrders = new ArrayList<>();
    private Context context;
    private MissOrderEventHandler handler;

    public MissOrderManager(Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 从订单数据中拼接订单号，最多拼接100个。
     */
    private String joinOrders(List<String> orderList) {
        if (orderList == null || orderList.isEmpty()) {
            return null;
        }
        StringBuffer orders = new StringBuffer();
        int count = Math.min(orderList.size(), 100);
        for (int i = 0; i < count; ++i) {
            if (!TextUtils.isEmpty(orderList.get(i))) {
                if (orders.length() > 0) {
                    orders.append(TextDecoding.decode(new byte[]{}, 94));
                }
                orders.append(orderList.get(i));
            }
        }
        return orders.toString();
    }

    /**
     * 检查列表是否包含已被兑换的订单号
     */
    public boolean containsHandled(List<String> orderList) {
        if (handledOrders.size() == 0 || orderList == null || orderList.size() == 0) {
            return false;
        }
        try {
            return !Collections.disjoint(orderList, handledOrders);
        } catch (Exception e) {
            LOG.e(TextDecoding.decode(new byte[]{}, 22), TextDecoding.decode(new byte[]{}, 170), e);
        }
        return false;
    }

    /**
     * 向服务端发送已经解闭的订单
     */
    public void sendCompleteOrder(List<String> orderList) {
        String orders = joinOrders(orderList);
        if (!TextUtils.isEmpty(orders)) {
            SendCompleteOrderCommand sendCompleteOrderCommand = new SendCompleteOrderCommand();
            sendCompleteOrderCommand.setParams(orders);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), sendCompleteOrderCommand);
        }
    }

    /**
     * 更新已被兑换的订单列表。
     */
    public void updateHandledOrders(List<String> orderList) {
        try {
            if (orderList != null) {
                handledOrders.clear();
                handledOrders.addAll(orderList);
            }
        } catch (Exception e) {
            LOG.e(TextDecoding.decode(new byte[]{}, 27), TextDecoding.decode(new byte[]{}, 131), e);
        }
    }

    /**
     * 上报漏兑订单
     */
    public void reportMissOrders(List<String> orderList, String token) {
        String orders = joinOrders(orderList);
        if (TextUtils.isEmpty(orders)) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        CommonParams.addCommonParams(params, context);
        String packageVersion = Helpers.formatPackageVersion(context);
        params.put(TextDecoding.decode(new byte[]{}, 166), packageVersion);
        params.put(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 242));
        String packageName = context.getPackageName();
        params.put(StringDecoder.decode(new byte[]{}, 28), packageName);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(context);
            params.put(TextDecoding.decode(new byte[]{}, 36), imei);
        }
        String productName = Device.getProductName();
        params.put(TextDecoding.decode(new byte[]{}, 214), productName);
        params.put(TextDecoding.decode(new byte[]{}, 107), orders);
        PluginInfo pluginInfo = CookieUtils.parseTradeInfo(ReportManager.TRADE_INFO);
        if (pluginInfo != null) {
            String id = pluginInfo.getId();
            params.put(StringDecoder.decode(new byte[]{}, 65), id);
        }
        params.put(StringDecoder.decode(new byte[]{}, 5), token);

        RequestSender.send(ReportManager.REPORT_MISS_ORDER_URL, params, new LoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError loadErr) {
                LOG.d(TextDecoding.decode(new byte[]{}, 206), TextDecoding.decode(new byte[]{}, 45));
            }

            @Override
            public void onDataLoadSucceeded(ResponseData data) {
                LOG.d(TextDecoding.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 171));
            }
        }, new ResponseParser() {
            @Override
            public ResponseData parseData(JSONObject obj) {
                // 只接收是否成功状态码。
                return new ResponseData();
            }
        });
    }

    /**
     * 主动查询漏兑订单
     */
    public void queryMissOrders() {
        QueryOrderCommand cmd = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
    }

    /**
     * 主动查询漏兑订单的详细信息
     */
    public void requestOrderInfo(String orderNumber, String token) {
        HashMap<String, String> params = new HashMap<String, String>();
        CommonParams.addCommonParams(params, context);
        String packageVersion = Helpers.formatPackageVersion(context);
        params.put(StringDecoder.decode(new byte[]{}, 47), packageVersion);
        params.put(TextDecoding.decode(new byte[]{}, 191), TextDecoding.decode(new byte[]{}, 116));
        String packageName = context.getPackageName();
        params.put(TextDecoding.decode(new byte[]{}, 60), packageName);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(context);
            params.put(StringDecoder.decode(new byte[]{}, 116), imei);
        }
        String productName = Device.getProductName();
        params.put(TextDecoding.decode(new byte[]{}, 57), productName);
        PluginInfo pluginInfo = AccountManager.getInstance().getCurrentPlugin();
        if (pluginInfo != null) {
            String id = pluginInfo.getId();
            params.put(StringDecoder.decode(new byte[]{}, 204), id);
        }
        params.put(StringDecoder.decode(new byte[]{}, 90), token);

        RequestSender.send(ReportManager.QUERY_MISS_ORDER_URL, params, new LoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError loadErr) {
                LOG.d(TextDecoding.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 170));
            }

            @Override
            public void onDataLoadSucceeded(ResponseData data) {
                LOG.d(TextDecoding.decode(new byte[]{}, 65), TextDecoding.decode(new byte[]{}, 6));
            }
        }, new ResponseParser() {
            @Override
            public ResponseData parseData(JSONObject obj) throws JSONException {
                JSONArray orderArray = obj.getJSONArray(StringDecoder.decode(new byte[]{}, 47));
                if (orderArray == null) {
                    LOG.e(TextDecoding.decode(new byte[]{}, 162), TextDecoding.decode(new byte[]{}, 170));
                    return null;
                }
                handleOrderJson(orderArray.toString());
                return null;
            }
        });
    }

    public void handleOrderJson(String detail) {
        if (TextUtils.isEmpty(detail) || handler == null) {
            return;
        }

        try {
            List<OrderResultInfo> orderList = new ArrayList<OrderResultInfo>();
            List<String> transNoList = new ArrayList<String>();
            JSONArray array = new JSONArray(detail);
            StringBuilder cpNameBld = new StringBuilder();
            for (int i = 0; i < array.length(); ++i) {
                JSONObject object = (JSONObject) array.get(i);
                OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().cpOrderNumber(object.getString(TextDecoding.decode(new byte[]{}, 65))).transNo(object.getString(StringDecoder.decode(new byte[]{}, 216))).build();
                orderList.add(orderResultInfo);
                transNoList.add(orderResultInfo.getTransNo());
                cpNameBld.append(object.getString(TextDecoding.decode(new byte[]{}, 84)));
                if (i < array.length() - 1) {
                    cpNameBld.append(TextDecoding.decode(new byte[]{}, 243));
                }
            }

            if (orderList.isEmpty()) {
                return;
            }
            StatReporter.sendEvent(context, TextDecoding.decode(new byte[]{}, 70), new String[]{cpNameBld.toString()});
            updateHandledOrders(transNoList);
            handler.process(orderList);
        } catch (JSONException e) {
            LOG.e(TextDecoding.decode(new byte[]{}, 93), e.getMessage());
        }
    }
}
