// Stand-in for the channel SDK's channel-reader library (AAR, not on Maven Central): reads a channel stored as an
// ID-value pair in the APK Signing Block (v2-signed packages).
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class V2ChannelReader {
    /** ID of the channel pair in the signing block. */
    public static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    /** The signing block's pairs, or null when the APK has none. */
    static ByteBuffer readPairs(RandomAccessFile file) throws IOException {
        long eocd = V1ChannelReader.findEocd(file);
        if (eocd < 0) {
            return null;
        }
        file.seek(eocd + 16);
        long centralDir = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
        if (centralDir < 32) {
            return null;
        }
        file.seek(centralDir - 24);
        long blockSize = Long.reverseBytes(file.readLong());
        long lo = Long.reverseBytes(file.readLong());
        long hi = Long.reverseBytes(file.readLong());
        if (lo != MAGIC_LO || hi != MAGIC_HI || blockSize < 24 || blockSize > centralDir) {
            return null;
        }
        byte[] pairs = new byte[(int) (blockSize - 24)];
        file.seek(centralDir - blockSize);
        file.readFully(pairs);
        return ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
    }

    static boolean hasChannelBlock(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ByteBuffer pairs = readPairs(file);
            return pairs != null && find(pairs) != null;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] find(ByteBuffer pairs) {
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            int id = pairs.getInt();
            int valueLength = (int) (length - 4);
            if (valueLength < 0 || valueLength > pairs.remaining()) {
                return null;
            }
            byte[] value = new byte[valueLength];
            pairs.get(value);
            if (id == CHANNEL_BLOCK_ID) {
                return value;
            }
        }
        return null;
    }

    public static ChannalInfo readChannl(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ByteBuffer pairs = readPairs(file);
            byte[] value = pairs == null ? null : find(pairs);
            if (value == null) {
                return new ChannalInfo("", null);
            }
            return new ChannalInfo(new String(value, StandardCharsets.UTF_8).trim(), null);
        } catch (IOException e) {
            return new ChannalInfo("", e);
        }
    }
}
