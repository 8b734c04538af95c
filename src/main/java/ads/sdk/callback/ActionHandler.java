/*
 * Single-method callback contract that receives an EventSink and returns nothing.
 */
package ads.sdk.callback;

public interface ActionHandler {
    void handle(EventSink event);
}
