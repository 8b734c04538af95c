package ads.sdk.core.internal.command;

/** The listener an ad loader's view events go to (set through setViewListener). */
public interface CommandRunner {
}
