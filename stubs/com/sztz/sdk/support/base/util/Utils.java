package com.sztz.sdk.support.base.util;

// Stand-in for the host's parameter facade (com.sztz, not published): the host's parameters, which the host
// would fill; com.sztz.agh.xxy.wqe.xxx.Utils holds them.
public class Utils {
    public static String getBaseParam() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getBaseParam();
    }

    public static String getCommonParam() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getCommonParam();
    }

    public static String getOptionalParam() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getOptionalParam();
    }

    public static String getExtraParam() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getExtraParam();
    }

    public static String getUserId() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.param("userId");
    }

    public static String getChannel() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getChannel();
    }

    public static int getLogMode() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.intParam("logMode");
    }
}
