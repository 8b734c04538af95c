package app.di.services;

import android.content.Context;

/** Web page module (app.navigation.FeeInfo): set up at init, opens a page by URL. */
public interface SdkModule {
    void init(Context appContext);

    void openDetail(Context context, String url);
}
