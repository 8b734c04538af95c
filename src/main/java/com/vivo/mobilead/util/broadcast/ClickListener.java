package com.vivo.mobilead.util.broadcast;

/** Told an ad-click broadcast's payload (BroadcastRegistry hands it to the listeners of its key). */
public interface ClickListener {
    void onPayload(BroadcastPayload payload);
}
