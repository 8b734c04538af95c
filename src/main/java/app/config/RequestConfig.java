/*
 * Holds per-request settings as public fields read and written directly: three timeouts that each
 * default to 60 and an insertion-ordered header map, with toString joining them behind decoded
 * labels.
 */
package app.config;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestConfig {
    public int connectTimeout = 60;
    public Map<String,String> headers = new LinkedHashMap<>();
    public int readTimeout = 60;
    public int writeTimeout = 60;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 189) + this.connectTimeout + TextDecoding.decode(new byte[]{}, 131) + this.headers + StringDecoder.decode(new byte[]{}, 15) + this.readTimeout + TextDecoding.decode(new byte[]{}, 39) + this.writeTimeout + "}";
    }
}
