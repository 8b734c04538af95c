package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.client.SdkInitManager;

/** The SDK's texts, looked up by resource name in the game's resources ("" when there is none). */
public class ResourceStrings {
    public static String getText(String name) {
        Context context = SdkInitManager.getAppContext(SdkInitManager.getInstance());
        if (context == null || name == null || name.isEmpty()) {
            return "";
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
