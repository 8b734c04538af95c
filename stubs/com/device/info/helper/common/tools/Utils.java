package com.device.info.helper.common.tools;

// Stand-in for the host's channel-info helper (not published): the channel's type and id are host parameters
// (com.sztz.agh.xxy.wqe.xxx.Utils), empty until the host sets them.
public class Utils {
    public static String getChannelType() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.param("channelType");
    }

    public static String getChannelId() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.param("channelId");
    }
}
