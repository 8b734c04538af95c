package app.ad.sdk.core.runtime.render;

/** What an ad load is rendered with. */
public class RenderParams {
}
