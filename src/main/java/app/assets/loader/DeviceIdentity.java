/*
 * Derives a device identifier, caches it in the uuid field and persists it with a source tag in
 * MMKV. Callers share one lazily created instance. getUuid re-reads the stored value and, once the
 * ad SDK is initialized, retries through updateDeviceId after more than 1500 ms without one.
 * updateDeviceId either hashes a supplied id into a name-based UUID or falls back to
 * generateDeviceId, which tries hardware sources in a fixed order until isValidId accepts the
 * result. getHashedId encodes the source tag.
 */
package app.assets.loader;

import app.launch.AdManager;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.ByteCodec;
import app.util.Logger;
import app.util.MmkvStore;

import android.os.Build;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.tencent.mmkv.MMKV;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 设备标识管理类
 * 负责生成和管理设备唯一标识
 */
public class DeviceIdentity {
    public String uuid; // 设备UUID
    public String deviceSource; // 设备ID来源
    /**
     * Epoch milliseconds of the first empty lookup after SDK initialization; zero means the timer
     * has not started, and nothing in this class resets it.
     */
    public long lastRequestTime;
    /**
     * Incremented by getUuid retries and by the first empty-id call to updateDeviceId, which only
     * short-circuits while this is zero or less.
     */
    public int retryCount;

    /**
     * 单例实例。
     */
    public static DeviceIdentity instance;

    /** 获取单例 */
    public static DeviceIdentity getInstance() {
        if (instance == null) {
            instance = new DeviceIdentity();
        }
        return instance;
    }

    /**
     * Not forced, so hardware generation happens only if AdManager reports a last activity.
     */
    public void refreshDeviceId(String deviceId) {
        updateDeviceId(deviceId, false);
    }

    /** 返回设备UUID */
    public String getUuid() {
        // The field is overwritten from storage on every call, so a stored value always replaces
        // whatever was set earlier.
        String storedUuid = MmkvStore.getString(TextDecoding.decode(new byte[]{}, 57), "");
        uuid = storedUuid;

        // 如果SDK已初始化但未获取到有效设备ID，且经过一定时间后重试
        if (TextUtils.isEmpty(uuid) && AdManager.getInstance().isInitialized()) {
            long currentTime = lastRequestTime;
            long now = System.currentTimeMillis();
            if (currentTime == 0) {
                lastRequestTime = now;
            } else if (now - currentTime > 1500) {
                retryCount++;
                String newDeviceId = Utils.getFallbackDeviceId();
                updateDeviceId(newDeviceId, true);
            }
        }
        // Either the stored value or whatever the forced update assigned.
        return uuid;
    }

    /**
     * 生成设备ID并存储到MMKV
     * 依次尝试多种设备信息组合生成唯一标识
     */
    public final void generateDeviceId() {
        // 获取系统版本
        int sdkVersion = Build.VERSION.SDK_INT;
        // Android 8.0 以下
        if (sdkVersion < 26) {
            // Below API 26, legacy device info plus the device suffix is hashed first.
            StringBuilder sb = new StringBuilder();
            sb.append(Utils.getLegacyDeviceInfo());
            sb.append(Utils.getDeviceSuffix());
            String hardwareInfo = sb.toString();

            // Each step sets uuid and deviceSource only when its input is non-empty, and later
            // steps run only while isValidId rejects uuid, so the first accepted source wins; the
            // debug log is written even when the input was empty.
            if (!TextUtils.isEmpty(hardwareInfo)) {
                deviceSource = Utils.getDeviceSuffix() + StringDecoder.decode(new byte[]{}, 252);

                // nameUUIDFromBytes yields a version 3 (MD5-based) UUID, so the same input bytes
                // (default charset) always give the same id.
                UUID uuid = UUID.nameUUIDFromBytes(hardwareInfo.getBytes());
                this.uuid = uuid.toString();
            }
            String logMessage = TextDecoding.decode(new byte[]{}, 9) + hardwareInfo;
            Logger.debug(TextDecoding.decode(new byte[]{}, 160), logMessage);
        }

        // Fallback order: primary id, secondary id, type-gated device info, system id on API 26+,
        // then hardware id.
        if (!isValidId(uuid)) {
            String serialNumber = Utils.getPrimaryDeviceId();

            if (!TextUtils.isEmpty(serialNumber)) {
                deviceSource = serialNumber + TextDecoding.decode(new byte[]{}, 106);

                UUID uuid = UUID.nameUUIDFromBytes(serialNumber.getBytes());
                this.uuid = uuid.toString();
            }
            String logMessage = StringDecoder.decode(new byte[]{}, 227) + serialNumber;
            Logger.debug(StringDecoder.decode(new byte[]{}, 89), logMessage);
        }

        if (!isValidId(uuid)) {
            String wifiMac = Utils.getSecondaryDeviceId();

            if (!TextUtils.isEmpty(wifiMac)) {
                deviceSource = wifiMac + TextDecoding.decode(new byte[]{}, 18);

                UUID uuid = UUID.nameUUIDFromBytes(wifiMac.getBytes());
                this.uuid = uuid.toString();
            }
            String logMessage = TextDecoding.decode(new byte[]{}, 91) + wifiMac;
            Logger.debug(TextDecoding.decode(new byte[]{}, 26), logMessage);
        }

        if (!isValidId(uuid)) {
            String defaultMac = Utils.getDeviceType();

            if (!TextUtils.isEmpty(defaultMac)) {
                // Only taken when the lowercased device type equals one of two decoded constants.
                if (defaultMac.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 77)) || defaultMac.toLowerCase().equals(TextDecoding.decode(new byte[]{}, 81))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(Utils.getDeviceInfo(""));
                    sb.append(Utils.getDeviceSuffix());
                    String hardwareId = sb.toString();

                    if (!TextUtils.isEmpty(hardwareId)) {
                        deviceSource = Utils.getDeviceSuffix() + StringDecoder.decode(new byte[]{}, 118);

                        UUID uuid = UUID.nameUUIDFromBytes(hardwareId.getBytes());
                        this.uuid = uuid.toString();
                    }
                    String logMessage = StringDecoder.decode(new byte[]{}, 214) + hardwareId;
                    Logger.debug(TextDecoding.decode(new byte[]{}, 163), logMessage);
                }
            }
        }

        // Android 8.0 及以上
        if (!isValidId(uuid) && sdkVersion >= 26) {
            // This step runs only on API 26 and above.
            String serialNumber = Utils.getSystemId();

            if (!TextUtils.isEmpty(serialNumber)) {
                // A system id equal to a decoded constant is skipped entirely.
                if (!serialNumber.equals(StringDecoder.decode(new byte[]{}, 235))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(Utils.getSystemId());
                    sb.append(Utils.getSystemIdSuffix());
                    String hardwareId = sb.toString();

                    if (!TextUtils.isEmpty(hardwareId)) {
                        deviceSource = Utils.getSystemIdSuffix() + StringDecoder.decode(new byte[]{}, 157);

                        UUID uuid = UUID.nameUUIDFromBytes(hardwareId.getBytes());
                        this.uuid = uuid.toString();
                    }
                    String logMessage = StringDecoder.decode(new byte[]{}, 30) + hardwareId;
                    Logger.debug(TextDecoding.decode(new byte[]{}, 161), logMessage);
                }
            }
        }

        if (!isValidId(uuid)) {
            StringBuilder sb = new StringBuilder();
            sb.append(Utils.getHardwareId());
            sb.append(Utils.getDeviceSuffix());
            String hardwareId = sb.toString();

            if (!TextUtils.isEmpty(hardwareId)) {
                deviceSource = Utils.getDeviceSuffix() + StringDecoder.decode(new byte[]{}, 159);

                UUID uuid = UUID.nameUUIDFromBytes(hardwareId.getBytes());
                this.uuid = uuid.toString();
            }
            String logMessage = TextDecoding.decode(new byte[]{}, 42) + hardwareId;
            Logger.debug(TextDecoding.decode(new byte[]{}, 29), logMessage);
        }

        // 确保有一个有效ID
        if (!isValidId(uuid)) {
            // When every source failed, a decoded constant is assigned so uuid is non-null for the
            // comparison below.
            Logger.debug(StringDecoder.decode(new byte[]{}, 122), TextDecoding.decode(new byte[]{}, 131));
            this.uuid = TextDecoding.decode(new byte[]{}, 34);
        }

        // 写入MMKV
        if (!uuid.equals(TextDecoding.decode(new byte[]{}, 252))) {
            // Nothing is stored when uuid equals a decoded constant; deviceSource keeps its
            // earlier value, possibly null, if no source produced input.
            MmkvStore.getMMKV().putString(TextDecoding.decode(new byte[]{}, 69), uuid);
            MmkvStore.getMMKV().putString(TextDecoding.decode(new byte[]{}, 144), deviceSource);
        }
    }

    /**
     * 验证ID是否有效：非空且不匹配指定模式
     * 
     * @param id 待验证的ID字符串
     * @return 如果ID有效返回true，否则false
     */
    public boolean isValidId(String id) {
        // Null or empty is invalid; otherwise an id is rejected only when it fully matches
        // (matches, not find) a decoded pattern, compiled anew on each call.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        Pattern pattern = Pattern.compile(TextDecoding.decode(new byte[]{}, 250));
        return !pattern.matcher(id).matches();
    }

    /**
     * 更新设备ID
     * 处理得到的设备ID并决定是否需要使用备用方案
     * 
     * @param id 传入的设备ID
     * @param forceUpdate 是否强制生成，即使没有有效的Activity
     */
    public void updateDeviceId(String id, boolean forceUpdate) {
        // A valid stored id ends the method here, so an id already persisted is never replaced by
        // this path.
        uuid = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 47), "");
        if (!isValidId(uuid)) {
            // 首次调用且传入ID为空时只计数
            if (retryCount <= 0 && TextUtils.isEmpty(id)) {
                // The first call with an empty id only counts and returns; getUuid increments
                // retryCount before calling, so its retries never stop here.
                retryCount++;
                return;
            }
            String logMessage = TextDecoding.decode(new byte[]{}, 32) + id;
            Logger.debug(TextDecoding.decode(new byte[]{}, 66), logMessage);
            // An invalid supplied id leads to hardware generation only with a last activity or
            // when forced; otherwise uuid stays as the invalid stored value.
            if (!isValidId(id)) {
                if (AdManager.getInstance().getLastActivity() != null || forceUpdate) {
                    generateDeviceId();
                }
            } else {
                deviceSource = TextDecoding.decode(new byte[]{}, 112);
                // A valid supplied id is hashed directly and stored with a fixed source tag,
                // bypassing all hardware sources.
                UUID uuid = UUID.nameUUIDFromBytes(id.getBytes());
                this.uuid = uuid.toString();

                MMKV mmkv = MmkvStore.getMMKV();
                mmkv.putString(TextDecoding.decode(new byte[]{}, 63), this.uuid);
                MmkvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 160), deviceSource);
            }
        }
    }

    /**
     * 获取编码后的设备来源标识
     * 
     * @return 编码后的设备标识符
     */
    public String getHashedId() {
        if (TextUtils.isEmpty(deviceSource)) {
            // Source falls back from the field to MMKV to a decoded default, so encoding never
            // receives null.
            deviceSource = MmkvStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 197), "");
            if (TextUtils.isEmpty(deviceSource)) {
                deviceSource = TextDecoding.decode(new byte[]{}, 187);
            }
        }
        // Only the encoded bytes are returned; the prefixed string goes to the debug log alone.
        String encoded = ByteCodec.encode(deviceSource.getBytes());
        String target = TextDecoding.decode(new byte[]{}, 215) + encoded;
        Logger.debug(StringDecoder.decode(new byte[]{}, 61), target);
        return encoded;
    }
}
