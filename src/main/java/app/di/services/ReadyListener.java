package app.di.services;

/** Told when the pay plug-in is ready (ServiceLocator.readyListener). */
public interface ReadyListener {
    void onReady(boolean containsSubPage);
}
