package com.vivo.unionsdk.pay;

/** The web cashier's session: order, token and user (from the session cookie or the account record). */
public class OrderInfo {
    private final String sessionId;
    private final String tradeNo;
    private final String userId;

    public OrderInfo(String sessionId, String tradeNo, String userId) {
        this.sessionId = sessionId;
        this.tradeNo = tradeNo;
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getUserId() {
        return userId;
    }
}
