/*
 * Handles the security prompt shown in BottomSheetActivity. Both buttons dismiss the dialog and
 * write 0 to the "key_sequerity_counter" preference through the activity's prefs wrapper, and
 * confirm also opens SecurityQuestionActivity. apply updates the in-memory value at once and
 * writes it to disk later.
 */
package app.gallery.handlers;

import android.content.Intent;
import android.content.SharedPreferences;

import app.vault.ui.InfoDialog;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.SecurityQuestionActivity;

public class SecurityResetCallback implements InfoDialog.OnDialogButtonListener {
	public final BottomSheetActivity activity;
	public final InfoDialog dialog;

	public SecurityResetCallback(BottomSheetActivity activity, InfoDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
		SharedPreferences.Editor editor = activity.prefs.prefs.edit();
		editor.putInt("key_sequerity_counter", 0);
		editor.apply();
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		SharedPreferences.Editor editor = activity.prefs.prefs.edit();
		editor.putInt("key_sequerity_counter", 0);
		editor.apply();
		activity.startActivity(new Intent(activity, SecurityQuestionActivity.class));
	}
}
