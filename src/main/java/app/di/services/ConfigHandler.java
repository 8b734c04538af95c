package app.di.services;

/** Told when the game screen's configuration changes (ServiceLocator.configHandler). */
public interface ConfigHandler {
    void onConfigurationChanged();
}
