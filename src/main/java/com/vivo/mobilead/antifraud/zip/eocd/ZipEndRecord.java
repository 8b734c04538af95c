/*
 * Finds the ZIP end-of-central-directory record at the end of a RandomAccessFile and reads the
 * central directory's size and offset from it. findEndOfCentralDirectory first reads just the last
 * 22 bytes, which is enough when the archive comment is empty. If that fails, it reads up to 65535
 * more bytes. findEocdWithin loads that tail into a little-endian buffer, and findEocdOffset scans
 * it backward for a valid record. The result is a slice that starts at the record, paired with the
 * record's absolute file offset, and the size and offset getters read from that slice.
 * hasZip64EndLocator checks the 20 bytes just before the record.
 */
package com.vivo.mobilead.antifraud.zip.eocd;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ZipEndRecord {

    /**
     * 22 bytes is the size of a record whose comment is empty. The offsets below are counted from
     * the record's signature.
     */
    private static final int EOCD_MIN_SIZE = 22;
    private static final int CD_SIZE_OFFSET            = 12;
    private static final int CD_OFFSET_OFFSET          = 16;
    private static final int EOCD_SIGNATURE            = 0x06054b50;
    private static final int COMMENT_LENGTH_OFFSET     = 20;
    // Big-endian view of the ZIP64 locator signature, as returned by RandomAccessFile.readInt()
    private static final int ZIP64_LOCATOR_SIGNATURE   = 0x504b0607;
    /**
     * 65535, the largest value the 16-bit comment-length field can hold.
     */
    private static final int MAX_COMMENT_LENGTH        = (1 << 16) - 1;
    private static final int ZIP64_LOCATOR_SIZE        = 20;

    public static long getCentralDirectoryOffset(ByteBuffer eocdRecord) {
        checkLittleEndian(eocdRecord);
        // Reads at an absolute index, so the buffer's position is not moved. Masking gives an
        // unsigned value from 0 to 4294967295.
        return readUint32(eocdRecord, eocdRecord.position() + CD_OFFSET_OFFSET);
    }

    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile zip) throws IOException {
        if (zip.length() < EOCD_MIN_SIZE) {
            return null;
        }
        // Fast path: with no comment, the record is exactly the last 22 bytes of the file.
        Pair<ByteBuffer, Long> eocd = findEocdWithin(zip, 0);
        if (eocd != null) {
            return eocd;
        }
        // Otherwise the search window covers the largest possible comment.
        eocd = findEocdWithin(zip, MAX_COMMENT_LENGTH);
        return eocd;
    }

    private static Pair<ByteBuffer, Long> findEocdWithin(
            RandomAccessFile zip, int eocdDistanceToFileEnd) throws IOException {
        if ((eocdDistanceToFileEnd < 0) || (eocdDistanceToFileEnd > MAX_COMMENT_LENGTH)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 63) + eocdDistanceToFileEnd);
        }
        long fileSize = zip.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return null;
        }

        // Example: with a distance of 65535 and a 100-byte file, min(65535, 78) + 22 = 100, so the
        // whole file is read. With a 1000000-byte file, 65557 bytes are read.
        int bufSize = (int) Math.min(eocdDistanceToFileEnd, fileSize - EOCD_MIN_SIZE) + EOCD_MIN_SIZE;
        ByteBuffer buf = ByteBuffer.allocate(bufSize);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        long fileOffset = fileSize - buf.capacity();
        zip.seek(fileOffset);
        zip.readFully(buf.array(), buf.arrayOffset(), buf.capacity());
        int eocdPos = findEocdOffset(buf);
        if (eocdPos == -1) {
            return null;
        }
        ((Buffer) buf).position(eocdPos);
        // The slice starts at the record, so its index 0 is the signature. A slice comes back
        // big-endian, which is why its order is set again.
        ByteBuffer eocd = buf.slice();
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(eocd, fileOffset + eocdPos);
    }

    public static final boolean hasZip64EndLocator(RandomAccessFile zip, long eocdOffset) throws IOException {
        // The ZIP64 locator is 20 bytes long and sits directly before the end record.
        final long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (locatorOffset < 0) {
            return false;
        }
        zip.seek(locatorOffset);
        // The file pointer is left 4 bytes past the locator's start, so any later read must seek
        // first.
        return zip.readInt() == ZIP64_LOCATOR_SIGNATURE;
    }

    public static long getCentralDirectorySize(ByteBuffer eocdRecord) {
        checkLittleEndian(eocdRecord);
        return readUint32(eocdRecord, eocdRecord.position() + CD_SIZE_OFFSET);
    }

    private static int findEocdOffset(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        int len = buffer.capacity();
        if (len < EOCD_MIN_SIZE) {
            return -1;
        }
        // start is the last index at which a whole 22-byte record still fits.
        int start = len - EOCD_MIN_SIZE;
        int maxCommentLength = Math.min(start, MAX_COMMENT_LENGTH);
        int maxEOCDOffset = start - maxCommentLength;
        // Scanning from the end backward checks the candidate nearest the file end first. For
        // example, a 22-byte buffer checks only offset 0.
        for (int offset = start; offset >= maxEOCDOffset; offset--) {
            if (buffer.getInt(offset) == EOCD_SIGNATURE) {
                // The record only counts if its comment reaches exactly to the end of the buffer
                int commentLength = readUint16(buffer, offset + COMMENT_LENGTH_OFFSET);
                // Example: in a 100-byte buffer, start is 78, so a signature at 60 counts only if
                // its comment length is 18.
                if (commentLength == start - offset) {
                    return offset;
                }
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer buffer) {
        // All reads use the buffer's byte order, so a big-endian buffer would misread every field
        // and signature.
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(TextDecoding.decode(new byte[]{}, 143));
        }
    }

    private static int readUint16(ByteBuffer buffer, int offset) {
        // Masking turns the signed short into a value from 0 to 65535.
        return buffer.getShort(offset) & 0xffff;
    }

    private static long readUint32(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0xffffffffL;
    }

}
