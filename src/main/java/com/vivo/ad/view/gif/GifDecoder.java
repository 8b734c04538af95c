/*
 * Reads the structure of a GIF byte array into a GifHeader without decoding any pixels. setData
 * wraps the bytes as a little-endian buffer and resets all state; parse then reads the signature,
 * the logical screen and the global color table, and walks the blocks until the trailer. A
 * graphics control extension starts a new GifFrame, and the next image descriptor fills in its
 * geometry and local table, records where its image data begins and skips that data. Nothing is
 * thrown: every reader records problems in header.status (1 for bad or truncated data, 2 for null
 * input), and the loops stop once it is nonzero.
 */
package com.vivo.ad.view.gif;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class GifDecoder {
    /**
     * Holds the most recent sub-block read by readBlock; a length byte is at most 255, so 256
     * bytes always fit.
     */
    private final byte[] block = new byte[256];
    /**
     * Length of the last sub-block read; readNetscapeExtension loops until this is zero.
     */
    private int blockSize = 0;

    private GifHeader header;
    private ByteBuffer buffer;

    /**
     * Returns 0-255. Past the end it records status 1 and returns 0, so callers keep going and
     * check hasError later.
     */
    private int readByte() {
        int temp = 0;
        try {
            temp = buffer.get() & 0xFF;
        } catch (Exception e) {
            header.status = 1;
        }
        return temp;
    }

    private void readImageDescriptor() {

        header.currentFrame.ix = readShort(); // (sub)image position & size
        header.currentFrame.iy = readShort();
        header.currentFrame.iw = readShort();
        header.currentFrame.ih = readShort();

        int packed = readByte();
        boolean lctFlag = (packed & 0x80) != 0; // 1 - local color table
        // Table size is 2 to the power (low three bits + 1): 0 gives 2 colors, 7 gives 256.
        int lctSize = (int) Math.pow(2, (packed & 0x07) + 1);

        GifFrame gifFrame = header.currentFrame;
        gifFrame.interlace = (packed & 0x40) != 0;

        if (lctFlag) {
            gifFrame.lct = readColorTable(lctSize);
        } else {
            gifFrame.lct = null;
        }

        // Saves the offset of the image data so a later decode can find it; the skip below only
        // moves past that data.
        header.currentFrame.bufferFrameStart = buffer.position();

        // Consumes the LZW minimum code size byte and the image data sub-blocks.
        skipGraphicControl();

        // A frame whose data ran past the end is neither counted nor added.
        if (hasError()) {
            return;
        }
        header.frameCount++;
        header.frames.add(header.currentFrame);
    }

    private int readBlock() {
        blockSize = readByte();
        int n = 0;
        // A zero length reads nothing and returns 0, which marks the end of a sub-block chain.
        if (blockSize > 0) {
            try {
                int count = 0;
                while (n < blockSize) {
                    count = blockSize - n;
                    // count is the whole remaining length, so the loop runs once; on underflow,
                    // get copies nothing and n stays 0.
                    buffer.get(block, n, count);
                    n += count;
                }
            } catch (Exception e) {
                header.status = 1;
            }
        }
        return n;
    }

    private void readContents() {
        boolean done = false;
        while (!(done || hasError())) {
            int code = readByte();
            switch (code) {
                case 0x2C: // image separator
                    // Reuses the frame started by a preceding graphics control extension and
                    // creates one only when none exists yet.
                    if (header.currentFrame == null) {
                        header.currentFrame = new GifFrame();
                    }
                    readImageDescriptor();
                    break;
                case 0x21: //extension
                    code = readByte();
                    switch (code) {
                        case 0xf9: // graphics control extension
                            // Each graphics control extension starts a new frame, which the next
                            // image descriptor completes.
                            header.currentFrame = new GifFrame();
                            readGraphicControl();
                            break;
                        case 0xff: // application extension
                            readBlock();
                            String app = "";
                            // The first 11 bytes of the block are the application identifier; only
                            // a match with the decoded name reads the loop count.
                            for (int i = 0; i < 11; i++) {
                                app += (char) block[i];
                            }
                            if (app.equals(TextDecoding.decode(new byte[]{}, 43))) {
                                readNetscapeExtension();
                            } else {
                                skipBlocks(); // don't care
                            }
                            break;
                        case 0xfe:// comment extension
                            skipBlocks();
                            break;
                        case 0x01:// plain text extension
                            skipBlocks();
                            break;
                        default:
                            skipBlocks();
                    }
                    break;
                case 0x3b: // terminator
                    done = true;
                    break;
                default:
                    // Any other introducer byte, including the 0 returned after running off the
                    // end, is a format error and ends the loop.
                    header.status = 1;
            }
        }
    }

    private void readGraphicControl() {
        // Skips the block size byte (4 in a valid GIF).
        readByte();
        int packed = readByte();
        // Disposal method is bits 2-4 of the packed byte; 0 (unspecified) is stored as 1.
        header.currentFrame.dispose = (packed & 0x1c) >> 2; // disposal method
        if (header.currentFrame.dispose == 0) {
            header.currentFrame.dispose = 1;
        }
        header.currentFrame.transparency = (packed & 1) != 0;
        int delayInMillis = readShort();
        // Delay is in hundredths of a second, and values 0-2 become 10: a delay of 2 gives 100 ms,
        // while 5 gives 50 ms.
        if (delayInMillis < 3) {
            delayInMillis = 10;
        }
        header.currentFrame.delay = delayInMillis * 10;
        header.currentFrame.transIndex = readByte();
        // Consumes the block terminator.
        readByte();
    }

    private void readHeader() {
        String id = "";
        for (int i = 0; i < 6; i++) {
            id += (char) readByte();
        }
        // A signature without the expected decoded prefix sets status 1, and parsing stops before
        // the screen descriptor.
        if (!id.startsWith(StringDecoder.decode(new byte[]{},105))) {
            header.status = 1;
            return;
        }

        readLogicalScreen();

        if (header.gctFlag && !hasError()) {
            header.gct = readColorTable(header.gctSize);
            // bgIndex is 0-255 and readColorTable returns 256 entries, so any non-null table
            // supplies bgColor; an index beyond the colors actually read gives 0.
            if (header.gct != null && header.bgIndex >= 0 && header.bgIndex < header.gct.length) {
                header.bgColor = header.gct[header.bgIndex];
            }
        }
    }

    private void readLogicalScreen() {
        header.width = readShort();
        header.height = readShort();
        int packed = readByte();
        header.gctFlag = (packed & 0x80) != 0; // global color table flag
        // 2 << n equals 2^(n+1): low bits 0 give 2 colors, 7 give 256.
        header.gctSize = 2 << (packed & 7); // global color table size
        header.bgIndex = readByte(); // background color index
        header.pixelAspect = readByte(); // pixel aspect ratio
    }

    private void readNetscapeExtension() {
        do {
            readBlock();

            // Sub-block id 1 carries the loop count in little-endian bytes 1-2; for example, 0x10
            // then 0x01 gives 272.
            if (block[0] == 1) {
                int b1 = block[1] & 0xff;
                int b2 = block[2] & 0xff;
                header.loopCount = (b2 << 8) | b1;
            }
        } while ((blockSize > 0) && !hasError());
    }

    private int readShort() {
        try {
            // Little-endian because setData sets the byte order; underflow sets status 1 and
            // yields 0.
            return buffer.getShort();
        } catch (BufferUnderflowException e) {
            header.status = 1;
            return 0;
        }
    }

    private void resetState() {
        buffer = null;
        Arrays.fill(block, (byte) 0);
        // A fresh header, so a second setData/parse carries no frames or status from the previous
        // data.
        header = new GifHeader();
        blockSize = 0;
    }

    private void skipBlocks() {
        // This local shadows the field, so skipping leaves the length from the last readBlock
        // unchanged.
        int blockSize;
        do {
            blockSize = readByte();
            // Jumps over each sub-block by its length byte. A jump past the end sets status 1 and
            // leaves the buffer at its limit, so later reads also fail.
            int newPosition = buffer.position() + blockSize;
            if (newPosition > buffer.limit()) {
                header.status = 1;
                ((Buffer) buffer).position(buffer.limit());
                return;
            }
            ((Buffer) buffer).position(newPosition);
        } while (blockSize > 0);
    }

    private void skipGraphicControl() {
        readByte();
        skipBlocks();
    }

    /**
     * Must be called before parse; it returns this so calls chain as setData(bytes).parse().
     */
    public GifDecoder setData(byte[] data) {
        resetState();
        if (data != null) {
            buffer = ByteBuffer.wrap(data);
            ((Buffer) buffer).rewind();
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        } else {
            buffer = null;
            // Status 2 marks null input, and parse returns the header at once.
            header.status = 2;
        }
        return this;
    }

    public GifHeader parse() {
        // Before any setData, both buffer and header are null, so this returns null.
        if (buffer == null) {
            return header;
        }
        if (hasError()) {
            return header;
        }
        readHeader();
        if (!hasError()) {
            readContents();
            if (header.frameCount < 0) {
                header.status = 1;
            }
        }
        return header;
    }

    private int[] readColorTable(int ncolors) {
        byte[] bytes;
        try {
            // Takes 3 bytes (r, g, b) per color; a table longer than the remaining data sets
            // status 1 and returns null.
            bytes = new byte[3 * ncolors];
            buffer.get(bytes);
        } catch (BufferUnderflowException e) {
            header.status = 1;
            return null;
        }

        int maxSize = 256;
        // Always 256 entries whatever ncolors is, so slots past ncolors stay 0.
        int[] result = new int[maxSize];
        int index = 0;
        try {
            for (int i = 0; i < ncolors; i++) {
                int r = bytes[index++] & 0xff;
                int g = bytes[index++] & 0xff;
                int b = bytes[index++] & 0xff;
                // Opaque ARGB: r 0x12, g 0x34, b 0x56 gives 0xFF123456.
                result[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        } catch (BufferUnderflowException e) {
            header.status = 1;
        }
        return result;
    }

    private boolean hasError() {
        // Any nonzero status (1 or 2) counts as an error.
        return header.status != 0;
    }
}
