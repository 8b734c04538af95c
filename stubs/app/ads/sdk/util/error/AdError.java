// Stand-in for an ad network SDK's error (app.ads.sdk, renamed in the tree, no jar): a code and a message.
package app.ads.sdk.util.error;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
