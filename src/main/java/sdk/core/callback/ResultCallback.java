package sdk.core.callback;

/** Told the result of a social agent's login, share, invite ... */
public interface ResultCallback {
    void onResult(FeeInfo result);
}
