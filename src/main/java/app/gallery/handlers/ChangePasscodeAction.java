/*
 * Confirm handler for the change-passcode dialog, following the same steps as the fake-passcode
 * flow. It runs three empty checks, then a new-versus-confirm match, then compares the old entry
 * with the stored "Passcode" preference. The new value is saved only if it differs from the stored
 * "FakePasscode". Unlike the fake-passcode flow, it may equal the current passcode.
 */
package app.gallery.handlers;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VaultSettingActivity;

import app.util.StringUtils;
import app.vault.ui.InfoDialog;

public class ChangePasscodeAction implements InfoDialog.OnDialogButtonListener {
    public final VaultSettingActivity activity;
    public final EditText oldPasscodeInput;
    public final EditText newPasscodeInput;
    public final EditText confirmPasscodeInput;
    public final InfoDialog dialog;

    @Override
    public void onConfirm() {
        // The checks run top to bottom and return at the first failure, so each press gives focus
        // and an error to at most one field.
        if (StringUtils.trimmedLength(oldPasscodeInput) <= 0) {
            oldPasscodeInput.requestFocus();
            oldPasscodeInput.setFocusable(true);
            oldPasscodeInput.setError("Enter Old Passcode");
            return;
        }

        if (StringUtils.trimmedLength(newPasscodeInput) <= 0) {
            newPasscodeInput.requestFocus();
            newPasscodeInput.setFocusable(true);
            newPasscodeInput.setError("Enter Passcode");
            return;
        }

        if (StringUtils.trimmedLength(confirmPasscodeInput) <= 0) {
            confirmPasscodeInput.requestFocus();
            confirmPasscodeInput.setFocusable(true);
            confirmPasscodeInput.setError("Enter Confirm Passcode");
            return;
        }

        if (!StringUtils.getTrimmedText(newPasscodeInput).equals(confirmPasscodeInput.getText().toString().trim())) {
            confirmPasscodeInput.requestFocus();
            confirmPasscodeInput.setFocusable(true);
            confirmPasscodeInput.setError("Passcode does not match");
            return;
        }

        // With no stored "Passcode", getString yields null and this comparison is false, so the
        // old-passcode error is shown.
        if (StringUtils.getTrimmedText(oldPasscodeInput).equals(activity.vaultPrefs.prefs.getString("Passcode", null))) {
            // If no fake passcode is stored, equals(null) is false and any new value passes. When
            // this check fails, the error goes on the confirm field and no field is cleared.
            if (StringUtils.getTrimmedText(newPasscodeInput).equals(activity.vaultPrefs.prefs.getString("FakePasscode", null))) {
                confirmPasscodeInput.requestFocus();
                confirmPasscodeInput.setFocusable(true);
                confirmPasscodeInput.setError("enter  passcode different than fake passcode");
                return;
            } else {
                String newPasscode = StringUtils.getTrimmedText(newPasscodeInput);
                SharedPreferences.Editor editor = activity.vaultPrefs.prefs.edit();
                // apply() updates the preferences in memory at once and writes them to disk in the
                // background, then the dialog closes.
                editor.putString("Passcode", newPasscode);
                editor.apply();
                dialog.dismiss();
            }
        } else {
            oldPasscodeInput.requestFocus();
            oldPasscodeInput.setFocusable(true);
            oldPasscodeInput.setError("Passcode not match with old passcode");
        }
    }

    public ChangePasscodeAction(VaultSettingActivity activity, EditText oldPasscodeInput, EditText newPasscodeInput, EditText confirmPasscodeInput, InfoDialog dialog) {
        this.activity = activity;
        this.oldPasscodeInput = oldPasscodeInput;
        this.newPasscodeInput = newPasscodeInput;
        this.confirmPasscodeInput = confirmPasscodeInput;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
