package app.util;

// Unpacks the config table's text, packed as Base64 twice (as the other packed config assets); text that is
// not packed comes back as it is.
public final class AdCloseListener {

    public static byte[] decryptText(String text) {
        try {
            return ByteCodec.transform(new String(ByteCodec.transform(text)));
        } catch (IllegalArgumentException e) {
            return text.getBytes();
        }
    }
}
