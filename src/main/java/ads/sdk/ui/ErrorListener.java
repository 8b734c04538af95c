/*
 * Callback contract receiving an integer error code; AdInfo extends it.
 */
package ads.sdk.ui;

public interface ErrorListener {
    void onError(int errorCode);
}
