/*
 * Restarts the vault screen after DirChangeTask finishes. It calls ExitActivity.exit, clears
 * MyApplication.isLocked, opens a fresh BottomSheetActivity that is kept out of the recent apps
 * list, and finishes the task's activity.
 */
package app.gallery.handlers;

import android.content.Intent;

import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.ExitActivity;

public class RestartAppRunnable implements Runnable {
	public final DirChangeTask task;

	public RestartAppRunnable(DirChangeTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ExitActivity.exit();
		MyApplication.isLocked = false;
		task.activity.startActivity(new Intent(task.activity.getApplicationContext(), BottomSheetActivity.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
		task.activity.finish();
	}
}
