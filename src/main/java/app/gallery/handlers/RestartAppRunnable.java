package app.gallery.handlers;

import android.content.Intent;

import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.ExitActivity;

/**
 * Restarts into BottomSheetActivity after a directory change.
 */
public class RestartAppRunnable implements Runnable {
	public final DirChangeTask holder;

	public RestartAppRunnable(DirChangeTask dirChangeTask) {
		this.holder = dirChangeTask;
	}

	@Override
	public void run() {
		// The order is exit, clear the lock flag, start the new screen, then finish this one.
		ExitActivity.exit();
		MyApplication.isLocked = false;
		// Started from the application context, not from the finishing activity.
		holder.activity.startActivity(new Intent(holder.activity.getApplicationContext(), BottomSheetActivity.class).addFlags(8388608));
		holder.activity.finish();
	}
}
