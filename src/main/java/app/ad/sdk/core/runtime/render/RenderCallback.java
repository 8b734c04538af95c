package app.ad.sdk.core.runtime.render;

/** Hears the result of an ad load. */
public interface RenderCallback {
}
