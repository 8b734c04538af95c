// Stands in for EventBus's main-looper poster (org.greenrobot:eventbus AAR): each event for a ThreadMode.MAIN
// subscriber still registered is handed to the subscriber on the looper's thread, in order.
package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;

public class HandlerPoster implements Poster {
    private final EventBus eventBus;
    private final Handler handler;

    public HandlerPoster(EventBus eventBus, Looper looper) {
        this.eventBus = eventBus;
        this.handler = new Handler(looper);
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        final PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // skips a subscriber that unregistered meanwhile
                eventBus.invokeSubscriber(pendingPost);
            }
        });
    }
}
