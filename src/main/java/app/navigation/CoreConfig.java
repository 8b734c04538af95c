/*
 * Runs an embedded NanoHTTPD server that maps each request URI onto a file under basePath and
 * streams it back. The constructor stores basePath before calling init, so requests reaching serve
 * can already build full paths. A path with a .. segment, a missing file or a directory gets 404,
 * and an open failure gets 500.
 */
package app.navigation;

import app.util.Logger;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CoreConfig extends NanoHTTPD {
    public String basePath = "";

    public CoreConfig(int port, String server_path) {
        super(port);
        TextDecoding.decode(new byte[]{}, 191);
        this.basePath = server_path;
        init();
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri();
        // Plain concatenation: basePath "/sdcard/www" and URI "/js/app.js" give
        // "/sdcard/www/js/app.js"; a trailing slash on basePath gives a doubled slash.
        String filePath = basePath + path;

        File file = new File(filePath);
        if (file.exists() && file.isFile() && !hasParentSegment(path)) {
            try {
                FileInputStream fis = new FileInputStream(file);
                String mimeType = getMimeTypeForFile(path);
                return newFixedLengthResponse(Response.Status.OK, mimeType, fis, file.length());
            } catch (IOException e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, TextDecoding.decode(new byte[]{}, 189), TextDecoding.decode(new byte[]{}, 207));
            }
        } else {
            String string = StringDecoder.decodeText(new byte[]{}, 82) + path + StringDecoder.decodeText(new byte[]{}, 76) + filePath + StringDecoder.decodeText(new byte[]{}, 42) + file.getAbsolutePath();
            Logger.debug(TextDecoding.decode(new byte[]{}, 232), string);
            return newFixedLengthResponse(Response.Status.NOT_FOUND, TextDecoding.decode(new byte[]{}, 126), TextDecoding.decode(new byte[]{}, 29));
        }
    }

    // 拒绝含 ".." 段的请求路径，避免读取根目录之外的文件。
    private static boolean hasParentSegment(String path) {
        if (path == null) {
            return false;
        }
        // Splits on both slash and backslash, so "/a/../b" yields "", "a", "..", "b" and is
        // rejected, while segments like "..." or "a..b" pass.
        for (String part : path.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }

    public final void init() {
        try {
            // Starts with a 60000 ms socket read timeout as a daemon; an IOException is only
            // logged, so construction still completes with no server listening.
            start(60000, true);
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 229), TextDecoding.decode(new byte[]{}, 79));
        } catch (IOException exception) {
            String string = TextDecoding.decode(new byte[]{}, 115) + exception;
            Logger.debug(TextDecoding.decode(new byte[]{}, 137), string);
        }
    }
}
