/*
 * Single-method callback that receives one string result.
 */
package app.navigation;

public interface ResultCallback {
    void onResult(String content);
}
