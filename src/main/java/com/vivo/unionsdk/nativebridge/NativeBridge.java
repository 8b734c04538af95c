/*
 * Declares static native entry points whose code lives outside Java, and sends responses coming
 * back from that side to a single static listener. The only shared state is the listener field.
 * setResponseListener must run before responses arrive, because dispatchResponse does not queue
 * anything: with no listener set, a response is only logged.
 */
package com.vivo.unionsdk.nativebridge;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.util.Log;

public class NativeBridge {
    /**
     * Holds one listener for the whole process. Each call to setResponseListener replaces the
     * previous one.
     */
    private static ResponseListener listener;

    public static native void IWoFXQlyBmveRcm(String first, String second);

    public static native void LLMorsVYfCxPpM();

    public static native void MmxsZT(int number);

    public static native void OJiGd();

    public static native void QbIowOrIAPNcTXjFH(String text, float amount);

    public static native void VHYWQAEBMn(String first, String second, String third, String fourth);

    public static native void VOQdzhVhEy();

    public static native void ZTgVRusCkgbPDQhjzvq(String text);

    public static native void bwEOhe(int first, String text, int second);

    public static native void jlQKlzTPTqSNijz(String text, int number, float amount);

    public static native void kPNQMz();

    public static native void nWUGoNJvLOOG(String text, int number, float amount);

    public static native void oJOzytyCsog();

    public static native void pqAjSccYcOTxQpUn(String first, String second, float amount);

    public static native void tQdiTupZRyDfDJIHN(String text, int number, float amount);

    public static native void tVEmwdJGEp(String first, String second, String third, float amount, String fifth, String sixth, String seventh);

    public static native void xAMnIDZjenPzwXjrUD(String first, String second, float amount);

    public static native void zPuMdc();

    public static native void zYCNvl(String text);

    public static native void zdPgClQsgPXTMiXFjZ(String first, String second, String third, String fourth);

    // SDK的响应处理
    public interface ResponseListener {
        void onResponse(int id, String code ,String msg);
    }

    // passes the response to the registered listener, or logs when none is set
    public static void dispatchResponse(int id, String code, String msg) {
        // Reads the field once into a local, so the null check and the call use the same reference
        // even if setResponseListener runs in between.
        ResponseListener responseListener = listener;
        if (responseListener != null) {
            responseListener.onResponse(id, code, msg);
        } else {
            // With no listener registered, the response is dropped after this error log and is not
            // retried.
            Log.e(TextDecoding.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 134));
        }
    }

    /**
     * Passing null unregisters the listener, so later dispatches only log.
     */
    public static void setResponseListener(ResponseListener responseListener) {
        listener = responseListener;
    }
}
