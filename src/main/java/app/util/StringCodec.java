package app.util;

// Decodes runtime text packed as Base64 (asset pages, server data).
public final class StringCodec {

    public static String decode(String text) {
        return new String(ByteCodec.transform(text));
    }
}
