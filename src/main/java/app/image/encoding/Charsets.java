package app.image.encoding;

import java.nio.charset.Charset;

/** The charset the image cache's text files are read and written in. */
public class Charsets {
    public static final Charset TEXT_CHARSET = Charset.forName("UTF-8");
}
