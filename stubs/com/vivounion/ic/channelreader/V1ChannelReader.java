// Stand-in for the channel SDK's channel-reader library (AAR, not on Maven Central): reads a channel written in
// the APK's zip comment (v1-signed packages).
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class V1ChannelReader {
    static final int EOCD_SIZE = 22;
    static final int EOCD_MAGIC = 0x06054b50;

    /** Offset of the end-of-central-directory record, -1 if none. */
    static long findEocd(RandomAccessFile file) throws IOException {
        long length = file.length();
        long maxBack = Math.min(length - EOCD_SIZE, 0xffff);
        for (long back = 0; back <= maxBack; back++) {
            long pos = length - EOCD_SIZE - back;
            file.seek(pos);
            if (Integer.reverseBytes(file.readInt()) == EOCD_MAGIC) {
                file.seek(pos + 20);
                int commentLength = Short.reverseBytes(file.readShort()) & 0xffff;
                if (commentLength == back) {
                    return pos;
                }
            }
        }
        return -1;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = findEocd(file);
            if (eocd < 0) {
                return new ChannalInfo("", new IOException("not a zip file"));
            }
            file.seek(eocd + 20);
            int commentLength = Short.reverseBytes(file.readShort()) & 0xffff;
            byte[] comment = new byte[commentLength];
            file.readFully(comment);
            return new ChannalInfo(new String(comment, StandardCharsets.UTF_8).trim(), null);
        } catch (IOException e) {
            return new ChannalInfo("", e);
        }
    }
}
