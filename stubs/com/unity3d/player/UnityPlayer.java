// Stands in for the Unity engine's player view (com.unity3d.player.UnityPlayer): an empty view; each message sent to the
// game's scripts is printed instead of being delivered to a C# object.
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Activity activity) {
        super(activity);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }

    public void destroy() {
        removeAllViews();
    }
}
