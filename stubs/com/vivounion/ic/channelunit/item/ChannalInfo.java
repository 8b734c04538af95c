// Stand-in for the channel SDK's channel-reader library (AAR, not on Maven Central): the result of reading the
// channel an APK was packed with.
package com.vivounion.ic.channelunit.item;

public class ChannalInfo {
    private final String channel;
    public Exception mException;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel == null ? "" : channel;
        this.mException = exception;
    }

    /** A channel was found and read without error. */
    public boolean isRight() {
        return mException == null && !channel.isEmpty();
    }

    public String getChannel() {
        return channel;
    }
}
