/*
 * Integer codes for push notification channels, numbered consecutively from 1001 to 1005.
 */
package app.constants;

/**
 * 推送通知渠道
 */
public @interface PushChannel {
    int CHANNEL_OPPO = 1001;
    int CHANNEL_VIVO = 1002;
    int CHANNEL_HUAWEI = 1003;
    int CHANNEL_XIAOMI = 1004;
    int CHANNEL_HONOR = 1005;
}
