package app.folderchooser;

public class ProgressRunnable implements Runnable {
    public final ProgressTask task;

    public ProgressRunnable(ProgressTask progressTask) {
        this.task = progressTask;
    }

    @Override
    public void run() {
        // Reports failure through the task's callback, and ProgressTask runs this on the UI
        // thread.
        this.task.callback.onFailure();
    }
}
