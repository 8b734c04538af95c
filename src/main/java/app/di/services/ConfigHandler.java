package app.di.services;

/** Told when the game screen's configuration changes (ServiceLocator.configListener). */
public interface ConfigHandler {
    void onConfigurationChanged();
}
