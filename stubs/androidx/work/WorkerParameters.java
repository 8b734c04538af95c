package androidx.work;

import java.util.Set;
import java.util.UUID;

// Stand-in for androidx.work.WorkerParameters (WorkManager AAR): the id, tags and input of one run.
public final class WorkerParameters {
    final UUID id;
    final Set<String> tags;
    final Data inputData;

    WorkerParameters(UUID id, Set<String> tags, Data inputData) {
        this.id = id;
        this.tags = tags;
        this.inputData = inputData;
    }
}
