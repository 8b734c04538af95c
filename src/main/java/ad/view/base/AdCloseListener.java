/*
 * Callback with a single method, invoked when an ad view closes.
 */
package ad.view.base;

public interface AdCloseListener {
  void onClose();
}
