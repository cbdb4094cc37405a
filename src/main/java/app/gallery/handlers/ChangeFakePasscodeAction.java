/*
 * Confirm handler for the change-fake-passcode dialog. It checks the three fields in order and
 * stops at the first problem, putting focus and an error on the field at fault. It then compares
 * the old entry with the stored "FakePasscode" preference. The new value is saved and the dialog
 * closed only when that comparison matches and the new value differs from both the stored fake and
 * the stored real passcode. Cancel only closes the dialog.
 */
package app.gallery.handlers;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VaultSettingActivity;

import app.util.StringUtils;
import app.vault.ui.InfoDialog;

public class ChangeFakePasscodeAction implements InfoDialog.OnDialogButtonListener {
    public final VaultSettingActivity activity;
    public final EditText oldFakePasscodeInput;
    public final EditText newFakePasscodeInput;
    public final EditText confirmFakePasscodeInput;
    public final InfoDialog dialog;

    @Override
    public void onConfirm() {
        // Each check returns early, so only one field shows an error per press, starting from the
        // top field.
        if (StringUtils.trimmedLength(oldFakePasscodeInput) <= 0) {
            oldFakePasscodeInput.requestFocus();
            oldFakePasscodeInput.setFocusable(true);
            oldFakePasscodeInput.setError("Enter old fake Passcode");
            return;
        }

        if (StringUtils.trimmedLength(newFakePasscodeInput) <= 0) {
            newFakePasscodeInput.requestFocus();
            newFakePasscodeInput.setFocusable(true);
            newFakePasscodeInput.setError("Enter fake passcode");
            return;
        }

        if (StringUtils.trimmedLength(confirmFakePasscodeInput) <= 0) {
            confirmFakePasscodeInput.requestFocus();
            confirmFakePasscodeInput.setFocusable(true);
            confirmFakePasscodeInput.setError("Enter confirm fake passcode");
            return;
        }

        // The confirm text is trimmed here with String.trim(). The match is an exact,
        // case-sensitive string comparison.
        if (!StringUtils.getTrimmedText(newFakePasscodeInput).equals(confirmFakePasscodeInput.getText().toString().trim())) {
            confirmFakePasscodeInput.requestFocus();
            confirmFakePasscodeInput.setFocusable(true);
            confirmFakePasscodeInput.setError("Passcode does not match with confirm passcode");
            return;
        }

        // If no "FakePasscode" is stored, getString returns null and equals(null) is false, so
        // every attempt falls through to the "not match with old passcode" error.
        if (StringUtils.getTrimmedText(oldFakePasscodeInput).equals(activity.vaultPrefs.prefs.getString("FakePasscode", null))) {
            // Refusing the real passcode keeps the two codes distinct. Refusing the current fake
            // passcode also rejects an unchanged value.
            if (StringUtils.getTrimmedText(newFakePasscodeInput).equals(activity.vaultPrefs.prefs.getString("FakePasscode", null)) || StringUtils.getTrimmedText(newFakePasscodeInput).equals(activity.vaultPrefs.prefs.getString("Passcode", null))) {
                // Both the new and the confirm fields are cleared, so the user has to retype the
                // pair.
                newFakePasscodeInput.setText("");
                confirmFakePasscodeInput.setText("");
                newFakePasscodeInput.requestFocus();
                newFakePasscodeInput.setFocusable(true);
                newFakePasscodeInput.setError("please use different passcode");
                return;
            } else {
                String newFakePasscode = StringUtils.getTrimmedText(newFakePasscodeInput);
                SharedPreferences.Editor editor = activity.vaultPrefs.prefs.edit();
                editor.putString("FakePasscode", newFakePasscode);
                // apply() writes in the background, and the dialog closes without waiting for the
                // write to finish.
                editor.apply();
                dialog.dismiss();
            }
        } else {
            oldFakePasscodeInput.requestFocus();
            oldFakePasscodeInput.setFocusable(true);
            oldFakePasscodeInput.setError("Passcode not match with old passcode");
        }
    }

    public ChangeFakePasscodeAction(VaultSettingActivity activity, EditText oldFakePasscodeInput, EditText newFakePasscodeInput, EditText confirmFakePasscodeInput, InfoDialog dialog) {
        this.activity = activity;
        this.oldFakePasscodeInput = oldFakePasscodeInput;
        this.newFakePasscodeInput = newFakePasscodeInput;
        this.confirmFakePasscodeInput = confirmFakePasscodeInput;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
