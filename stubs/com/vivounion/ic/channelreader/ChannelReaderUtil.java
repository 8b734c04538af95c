// Stand-in for the channel SDK's channel-reader library (AAR, not on Maven Central): picks where an APK keeps its
// channel (2: signing block, 1: zip comment).
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReaderUtil {
    public static int getMode(File apk, String packageName) {
        return V2ChannelReader.hasChannelBlock(apk) ? 2 : 1;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return getMode(apk, packageName) == 2 ? V2ChannelReader.readChannl(apk, packageName)
                : V1ChannelReader.readChannel(apk, packageName);
    }
}
