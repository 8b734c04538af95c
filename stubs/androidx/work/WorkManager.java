package androidx.work;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Stand-in for androidx.work.WorkManager (WorkManager AAR): runs each request's worker on a background
// thread (no persistence, no constraints); a unique name still running keeps its worker; tags find running workers to stop.
public final class WorkManager {
    private static WorkManager instance;
    private final Context context;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, ListenableWorker> unique = new HashMap<>();
    private final Map<ListenableWorker, OneTimeWorkRequest> running = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void enqueueUniqueWork(String uniqueName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        ListenableWorker existing = unique.get(uniqueName);
        if (existing != null && running.containsKey(existing)) {
            return;
        }
        final ListenableWorker worker;
        try {
            worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.inputData));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        unique.put(uniqueName, worker);
        running.put(worker, request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    worker.startWork().get();
                } catch (Exception ignored) {
                } finally {
                    synchronized (WorkManager.this) {
                        running.remove(worker);
                    }
                }
            }
        });
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        List<ListenableWorker> hits = new ArrayList<>();
        for (Map.Entry<ListenableWorker, OneTimeWorkRequest> e : running.entrySet()) {
            if (e.getValue().tags.contains(tag)) {
                hits.add(e.getKey());
            }
        }
        for (ListenableWorker w : hits) {
            stop(w);
        }
    }

    private void stop(ListenableWorker worker) {
        running.remove(worker);
        worker.stop();
    }
}
