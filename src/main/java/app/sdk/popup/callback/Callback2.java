/*
 * Callback receiving the chosen option together with its descriptor.
 */
package app.sdk.popup.callback;

import app.model2.Descriptor;
import app.model2.Option;

public interface Callback2 {
    void onResult(Option option, Descriptor descriptor);
}
