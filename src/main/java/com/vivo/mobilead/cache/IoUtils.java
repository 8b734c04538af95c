/*
 * Holds the charset that LineReader requires, plus helpers that recursively empty a folder and
 * close a resource while ignoring its checked exceptions.
 */
package com.vivo.mobilead.cache;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class IoUtils {

    /**
     * LineReader's constructor accepts only a charset equal to this one.
     */
    public static final Charset CHARSET = Charset.forName(TextDecoding.decode(new byte[]{}, 240));

    static {
        Charset.forName(StringDecoder.decode(new byte[]{}, 43));
    }

    /**
     * Removes everything under the folder but keeps the folder itself. listFiles returns null for
     * a non-folder or on an I/O error, which becomes an IOException.
     */
    public static void deleteContents(File directory) throws IOException {
        File[] files = directory.listFiles();
        if(files == null) {
            throw new IOException(StringDecoder.decode(new byte[]{}, 119) + directory);
        } else {
            File[] children = files;
            int length = files.length;

            for(int i = 0; i < length; ++i) {
                File file = children[i];
                if(file.isDirectory()) {
                    deleteContents(file);
                }

                // Stops at the first undeletable file and throws, leaving the remaining children
                // in place.
                if(!file.delete()) {
                    throw new IOException(TextDecoding.decode(new byte[]{},165) + file);
                }
            }

        }
    }

    public static void closeQuietly(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }

    }
}
