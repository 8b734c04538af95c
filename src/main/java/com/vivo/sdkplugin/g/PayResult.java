package com.vivo.sdkplugin.g;

import com.vivo.unionsdk.data.ResponseData;

/** The pay server's answer about one order. */
public class PayResult extends ResponseData {
    private int payStatus;
    private String orderId;
    private String transNo;
    private int payType;
    private int flag;

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
