package app.folderchooser;

public class ProgressRunnable implements Runnable {
    public final ProgressTask task;

    public ProgressRunnable(ProgressTask progressTask) {
        this.task = progressTask;
    }

    @Override
    public void run() {
        // The task's work step, which ProgressTask runs on the UI thread.
        this.task.callback.doWork();
    }
}
