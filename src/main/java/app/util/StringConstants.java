/*
 * Sets seven constants during class initialization by passing byte arrays and integer keys through
 * xorDecode. xorDecode calls StringDecoder.decrypt, re-encodes the result with the platform
 * default charset, and new String decodes it again with the same charset.
 */
package app.util;

public class StringConstants {

    public static final String firstConstant;
    public static final String secondConstant;
    public static final String thirdConstant;
    public static final String fourthConstant;
    public static final String fifthConstant;
    public static final String sixthConstant;
    public static final String seventhConstant;

    static {
        firstConstant = new String(xorDecode(new byte[] { }, 0));
        secondConstant = new String(xorDecode(new byte[] { }, 38));
        thirdConstant = new String(xorDecode(new byte[] { }, 159));
        // This result is discarded, as are the ones in the later unassigned calls.
        new String(xorDecode(new byte[] {}, 132));
        fourthConstant = new String(xorDecode(new byte[] { }, 112));
        new String(xorDecode(new byte[] { }, 112));
        fifthConstant = new String(xorDecode(new byte[] { }, 46));
        sixthConstant = new String(xorDecode(new byte[] { }, 143));
        seventhConstant = new String(xorDecode(new byte[] { }, 84));
        new String( xorDecode(new byte[] { }, 90));
    }

    public static byte[] xorDecode(byte[] data, Integer key) {
        // getBytes() with no argument uses the platform default charset.
        return app.text.codec.StringDecoder.decrypt(data, key).getBytes();
    }
}
