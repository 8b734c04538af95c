package app.di.services;

/** Ad platform view service (ServiceLocator.platformView). */
public interface AdPlatformView {
    void onAttach();
}
