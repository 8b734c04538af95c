// Stand-in for the fingerprint SDK's answer handler (antifraud.net.handler, not in the tree): gets the server's
// answer or the error; on an error the call is sent again (its payload may be changed first) until its tries
// are used up, then onError answers true.
package com.vivo.mobilead.antifraud.net.handler;

import com.vivo.mobilead.antifraud.net.RequestBuilder;

public abstract class ResponseHandler<T> {

    /** The call this handler answers for. */
    public static final class Call {
        public RequestBuilder request;
        public byte[] payload;
        public String tag;
        public int retries;
        public int maxRetries;
        /** Sent unsigned (the payload is an error report, not an id): no id is taken from its answer. */
        public boolean sEnabled;
    }

    public final Call callback = new Call();
    private final boolean retryOnError;

    public ResponseHandler(boolean retryOnError, int maxRetries) {
        this.retryOnError = retryOnError;
        callback.maxRetries = maxRetries;
    }

    public abstract void onResponse(String response);

    /** @return true when the call is over (no try left) */
    public boolean onError(String message, int errorCode) {
        if (retryOnError && callback.request != null && ++callback.retries < callback.maxRetries) {
            callback.request.resend(this);
            return false;
        }
        return true;
    }
}
