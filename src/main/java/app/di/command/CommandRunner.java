package app.di.command;

/** Receives the account token that UnionSdkManager.fetchToken fetched. */
public interface CommandRunner {
    void onResult(String token);
}
