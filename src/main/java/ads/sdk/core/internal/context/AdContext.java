package ads.sdk.core.internal.context;

/** The context a banner and a render request are made in. */
public interface AdContext {
}
