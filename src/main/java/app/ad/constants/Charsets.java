package app.ad.constants;

import java.nio.charset.Charset;

/**
 * 编码辅助类
 */
public interface Charsets {
    /**
     * utf-8
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");
}
