/*
 * Carries one progress update for a task id. It is posted to the default EventBus, and
 * DownloadManager2.onMessageEvent passes it to the listener registered under getTaskId.
 */
package app.download.worker;

public class ProgressEvent {
    public long taskId;
    public int progress;
    public String message;
    public int status;

    /**
     * With this constructor, status stays 0.
     */
    public ProgressEvent(long taskId, int progress, String message) {
        this.taskId = taskId;
        this.progress = progress;
        this.message = message;
    }

    /**
     * This and the long-typed overload below set only id, progress and status, so message stays
     * null.
     */
    public ProgressEvent(long taskId, int progress, int status, int k) {
        this.taskId = taskId;
        this.progress = progress;
        this.status = status;
    }


    public ProgressEvent(long taskId, int progress, int status, long l) {
        this.taskId = taskId;
        this.progress = progress;
        this.status = status;
    }

    public ProgressEvent(long taskId, int progress, int status, String message) {
        this.taskId = taskId;
        this.progress = progress;
        this.status = status;
        this.message = message;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getProgress() {
        return progress;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
