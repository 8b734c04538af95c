package app.di.callback;

/** Told when a start-up task has finished. */
public interface FinishCallback2 {
    void onFinish();
}
