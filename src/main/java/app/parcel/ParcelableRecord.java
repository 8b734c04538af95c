/*
 * Carries a record's identity, counters and display content (texts, url, icon) across Android
 * Parcel boundaries. The Parcel constructor, reached through CREATOR, reads fields in exactly the
 * order writeToParcel writes them, so a new field must be added at the same position in both. The
 * flags field is neither written nor read, so it always arrives as 0.
 */
package app.parcel;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 记录实体的Parcelable实现
 * 支持记录数据的序列化和反序列化
 */
public class ParcelableRecord implements Parcelable {
    public String uuid;
    public int retryCount;
    public int version;
    public int state;
    public int mode;
    public int flags;

    public int level;
    public String prefix;
    public String title;
    public String summary;
    public String url;
    public String label;
    public String description;
    public Bitmap icon;
    public int sortOrder;

    /**
     * 默认构造函数。
     * version 默认为 1，state 默认为 0。
     */
    public ParcelableRecord() {
        // uuid and prefix start as decoded constants; label and flags keep Java defaults (null and
        // 0).
        this.uuid = TextDecoding.decode(new byte[]{}, 2);
        this.retryCount = 0;
        this.version = 1;
        this.state = 0;
        this.mode = 1;

        this.level = 1;
        this.prefix = StringDecoder.decode(new byte[]{}, 97);
        this.title = "";
        this.summary = "";
        this.url = null;
        this.icon = null;
        this.description = null;
        this.sortOrder = 1;
    }

    /**
     * 从Parcel构造对象
     */
    public ParcelableRecord(Parcel in) {
        // Order must mirror writeToParcel: uuid, prefix, retryCount, version, state, level, mode,
        // the five strings, icon, sortOrder; any mismatch shifts every later read.
        uuid = in.readString();
        prefix = in.readString();
        retryCount = in.readInt();
        version = in.readInt();
        state = in.readInt();

        level = in.readInt();
        mode = in.readInt();
        title = in.readString();
        summary = in.readString();
        url = in.readString();
        label = in.readString();
        description = in.readString();
        // Bitmap's class loader resolves the icon; a null written icon reads back as null.
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        sortOrder = in.readInt();
    }

    /**
     * Parcelable.Creator 实例，用于创建 ParcelableRecord 对象
     */
    public static final Creator<ParcelableRecord> CREATOR = new Creator<ParcelableRecord>() {
        @Override
        public ParcelableRecord createFromParcel(Parcel in) {
            return new ParcelableRecord(in);
        }

        @Override
        public ParcelableRecord[] newArray(int size) {
            return new ParcelableRecord[size];
        }
    };

    /**
     * 描述内容
     *
     * @return 返回0，表示没有文件描述符
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将对象的数据写入Parcel
     *
     * @param dest  目标Parcel
     * @param flags 写入标志
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(prefix);
        dest.writeInt(retryCount);
        dest.writeInt(version);
        dest.writeInt(state);

        dest.writeInt(level);
        dest.writeInt(mode);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(url);
        dest.writeString(label);
        dest.writeString(description);
        // writeParcelable writes a null marker when icon is null, which readParcelable turns back
        // into null.
        dest.writeParcelable(icon, 0);
        dest.writeInt(sortOrder);
    }
}
