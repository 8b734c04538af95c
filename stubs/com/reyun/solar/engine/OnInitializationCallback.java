package com.reyun.solar.engine;

// Stand-in for SolarEngine's OnInitializationCallback (vendor AAR).
public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
