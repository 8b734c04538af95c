package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/** A recharge order (amount in fen). */
public class VivoRechargeInfo {
    private String transNo;
    private String productName;
    private String orderAmount;
    private String extInfo;

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        if (transNo != null) {
            map.put("transNo", transNo);
        }
        if (productName != null) {
            map.put("productName", productName);
        }
        if (orderAmount != null) {
            map.put("orderAmount", orderAmount);
        }
        if (extInfo != null) {
            map.put("extInfo", extInfo);
        }
        return map;
    }
}
