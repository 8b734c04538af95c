package com.vivo.mobilead.unified.base.callback;

/** Hears what the light components of an ad's web page report (an event name and its data). */
public interface LightComponentsListener {

    void onComponentEvent(String event, String data);
}
