package app.di.services;

/** Ad view rules (ServiceLocator.adUtils): whether an ad of this position and scene may show. */
public interface AdUtils {
    boolean matches(String position, String sceneType, boolean first, boolean second, boolean third);
}
