package app.di.box;

/** Callback the game registers for the box (GameActivity.registerBoxCallback). */
public interface CommandRunner {
}
