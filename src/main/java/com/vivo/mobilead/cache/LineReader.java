/*
 * Reads text lines from a byte stream through its own buffer, splitting on LF and dropping a CR
 * directly before it. readLine first scans the buffered bytes for a newline. If there is none, it
 * copies the rest into a growing byte stream and refills until a newline arrives. fill throws
 * EOFException at the end of the stream, so that exception signals end of input, and a last line
 * with no newline is never returned. Reads and close all lock on the wrapped stream.
 */
package com.vivo.mobilead.cache;

import app.text.codec.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    private final InputStream in;
    private final Charset charset;
    private byte[] buffer;
    /**
     * Index of the first unread byte in buffer.
     */
    private int next;
    /**
     * Count of valid bytes in buffer; -1 once the refill loop has reached the end of the stream.
     */
    private int available;

    /**
     * Becomes true only when the refill loop of readLine reaches the end of the stream, because
     * that loop sets available to -1 before calling fill. An end found by the first refill leaves
     * available unchanged.
     */
    public boolean isEof() {
        return available == -1;
    }

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw null;
        } else if (capacity < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 220));
        } else if(!charset.equals(IoUtils.CHARSET)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 114));
        } else {
            this.in = in;
            this.charset = charset;
            this.buffer = new byte[capacity];
        }
    }

    public String readLine() throws IOException {
        synchronized(this.in) {
            if(this.buffer == null) {
                throw new IOException(StringDecoder.decode(new byte[]{}, 106));
            } else {
                // Both fields start at 0, so the first call always fills the buffer.
                if(this.next >= this.available) {
                    this.fill();
                }

                int end;
                for(end = this.next; end != this.available; ++end) {
                    if(this.buffer[end] == 10) {
                        int endPrior = end;
                        // Looks back one byte for a CR, but never before next. Example: buffer
                        // "ab\r\n" with next 0 gives end 3, endPrior 2, the line "ab", and next 4.
                        if(end != this.next) {
                            int endOffset = end - 1;
                            if(this.buffer[endOffset] == 13) {
                                endPrior = endOffset;
                            }
                        }

                        String line = new String(this.buffer, this.next, endPrior - this.next, this.charset.name());
                        this.next = end + 1;
                        return line;
                    }
                }

                // Sized for the leftover bytes plus 80. Its toString drops one trailing CR,
                // because a CR can end one chunk while the LF arrives at the start of the next.
                ByteArrayOutputStream out = new ByteArrayOutputStream(this.available - this.next + 80) {
                    public String toString() {
                        int length = this.count;
                        if(this.count > 0 && this.buf[this.count - 1] == 13) {
                            --length;
                        }

                        try {
                            return new String(this.buf, 0, length, LineReader.this.charset.name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }
                };

                while(true) {
                    // Copies what remains of the buffer before it is overwritten.
                    out.write(this.buffer, this.next, this.available - this.next);
                    // If fill throws at the end of the stream, available stays -1 and isEof
                    // reports true.
                    this.available = -1;
                    this.fill();

                    for(end = this.next; end != this.available; ++end) {
                        if(this.buffer[end] == 10) {
                            // The CR is not trimmed here: for chunks "abc\r" and "\nxyz", out
                            // holds "abc\r", nothing more is written, and toString returns "abc".
                            if(end != this.next) {
                                out.write(this.buffer, this.next, end - this.next);
                            }

                            this.next = end + 1;
                            return out.toString();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        synchronized(this.in) {
            if(this.buffer != null) {
                this.buffer = null;
                this.in.close();
            }

        }
    }

    private void fill() throws IOException {
        // A read may return fewer bytes than the buffer holds; only the first result bytes are
        // valid.
        int result = this.in.read(this.buffer, 0, this.buffer.length);
        if(result == -1) {
            throw new EOFException();
        } else {
            this.next = 0;
            this.available = result;
        }
    }
}
