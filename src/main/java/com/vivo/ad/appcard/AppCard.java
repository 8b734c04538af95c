package com.vivo.ad.appcard;

/** The app card shown beside a float layer: shown while a layer covers the ad's content, hidden when it is back. */
public interface AppCard {

    void show();

    void hide();
}
