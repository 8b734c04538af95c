package app.di.command;

/** Marks the account data handed to the game (AccountInfo). */
public interface InfoProvider {
}
