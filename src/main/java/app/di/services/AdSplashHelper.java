package app.di.services;

/** Splash helper service (ServiceLocator.splashHelper). */
public interface AdSplashHelper {
    void release();
}
