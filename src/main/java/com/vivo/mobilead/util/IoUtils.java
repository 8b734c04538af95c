package com.vivo.mobilead.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/** Closing streams and reading a file's text for the SDK's net, cache and device code (cache.IoUtils is the disk cache's). */
public final class IoUtils {

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            close(closeable);
        }
    }

    public static void close(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }

    }

    /** The file's text (UTF-8). */
    public static String readText(File file) throws IOException {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
    }
}
