package app.sdk.module;

import app.di.services.ComponentKey;

/** The module that com.calteria.ComponentRegistry registers under ComponentKey. */
public class DefaultModule implements ComponentKey {
}
