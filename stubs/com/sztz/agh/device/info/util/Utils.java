package com.sztz.agh.device.info.util;

// Stand-in for the host's order helper (com.sztz, not published): the order-number parts, the game's pay notify
// URL and the extra order fields are host parameters (com.sztz.agh.xxy.wqe.xxx.Utils), empty until the host sets them.
public class Utils {
    private static String param(String name) {
        return com.sztz.agh.xxy.wqe.xxx.Utils.param(name);
    }

    public static String getOrderSuffix() {
        return param("orderSuffix");
    }

    public static String getOrderChannel() {
        return param("orderChannel");
    }

    public static String getNotifyUrl(String name, String defaultValue) {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getDefaultAppKey(name, defaultValue);
    }

    public static String getPrimaryExtra() {
        return param("primaryExtra");
    }

    public static String getSecondaryExtra() {
        return param("secondaryExtra");
    }
}
