package androidx.work;

// Stand-in for androidx.work.WorkerParameters (WorkManager AAR): the input of one run.
public final class WorkerParameters {
    final Data inputData;

    WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }
}
