package com.vivo.unionsdk.m.plugin;

import android.content.Context;

/** A module the game's config names; started with the SDK (ClientHelper.loadPlugins). */
public interface Plugin {
    void start(Context context);
}
