/*
 * Pairs an integer error code with a message; the no-argument constructor leaves code 0 and
 * message null.
 */
package app.ad.util;

public class ErrorInfo {
    public int code;
    public String message;

    public ErrorInfo() {

    }

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
