package androidx.work;

// Stand-in for androidx.work.ExistingWorkPolicy (WorkManager AAR).
public enum ExistingWorkPolicy {
    KEEP
}
