/*
 * Handles the two buttons of the fake passcode dialog in the vault settings. Confirm checks the
 * current, fake and confirm fields in that order and stops at the first empty one with a focused
 * error. It then requires the fake and confirm entries to match, the current entry to equal the
 * stored "Passcode", and the fake to differ from it. Only then does it store "FakePasscode" and
 * close the dialog. Cancel just closes the dialog.
 */
package app.gallery.handlers;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VaultSettingActivity;

import app.util.StringUtils;
import app.vault.ui.InfoDialog;

public class CreateFakePasscodeAction implements InfoDialog.OnDialogButtonListener {
    /**
     * activity supplies both the vaultPrefs store that is read and written here and the
     * fakePasscodeTitle label that changes on success.
     */
    public final VaultSettingActivity activity;
    public final EditText currentPasscodeInput;
    public final EditText fakePasscodeInput;
    public final EditText confirmFakePasscodeInput;
    public final InfoDialog dialog;

    @Override
    public void onConfirm() {
        if (StringUtils.trimmedLength(currentPasscodeInput) <= 0) {
            currentPasscodeInput.requestFocus();
            currentPasscodeInput.setFocusable(true);
            currentPasscodeInput.setError("Enter current passcode");
            return;
        }
        if (StringUtils.trimmedLength(fakePasscodeInput) <= 0) {
            fakePasscodeInput.requestFocus();
            fakePasscodeInput.setFocusable(true);
            fakePasscodeInput.setError("Enter fake passcode");
            return;
        }
        if (StringUtils.trimmedLength(confirmFakePasscodeInput) <= 0) {
            confirmFakePasscodeInput.requestFocus();
            confirmFakePasscodeInput.setFocusable(true);
            confirmFakePasscodeInput.setError("Enter confirm fake passcode");
            return;
        }

        // On a mismatch both entries are kept, so the user only has to correct the confirm field.
        if (!StringUtils.getTrimmedText(fakePasscodeInput).equals(confirmFakePasscodeInput.getText().toString().trim())) {
            confirmFakePasscodeInput.requestFocus();
            confirmFakePasscodeInput.setFocusable(true);
            confirmFakePasscodeInput.setError("Fake passcode does not match with Confirm passcode");
            return;
        }

        // If no passcode is stored, getString returns null and equals is false, so this case ends
        // in the "wrong passcode" branch.
        if (StringUtils.getTrimmedText(currentPasscodeInput).equals(activity.vaultPrefs.prefs.getString("Passcode", null))) {
            // A fake passcode equal to the real one is refused: both fake fields are cleared and
            // focus returns to the fake field.
            if (!StringUtils.getTrimmedText(fakePasscodeInput).equals(activity.vaultPrefs.prefs.getString("Passcode", null))) {

                String fakePasscode = StringUtils.getTrimmedText(fakePasscodeInput);
                SharedPreferences.Editor editor = activity.vaultPrefs.prefs.edit();
                editor.putString("FakePasscode", fakePasscode);
                // Only the FakePasscode key changes; apply writes it asynchronously.
                editor.apply();

                // The title becomes "Change Fake Passcode" because a fake passcode is now stored.
                activity.fakePasscodeTitle.setText("Change Fake Passcode");
                dialog.dismiss();
            } else {
                fakePasscodeInput.setText("");
                confirmFakePasscodeInput.setText("");
                fakePasscodeInput.requestFocus();
                fakePasscodeInput.setFocusable(true);
                fakePasscodeInput.setError("enter fake passcode different than passcode");
            }
        } else {
            // A wrong current passcode clears all three fields, so every entry has to be typed
            // again.
            fakePasscodeInput.setText("");
            confirmFakePasscodeInput.setText("");
            currentPasscodeInput.setText("");
            currentPasscodeInput.requestFocus();
            currentPasscodeInput.setFocusable(true);
            currentPasscodeInput.setError("wrong passcode");
        }
    }

    public CreateFakePasscodeAction(
            VaultSettingActivity activity,
            EditText currentPasscodeInput,
            EditText fakePasscodeInput,
            EditText confirmFakePasscodeInput,
            InfoDialog dialog
    ) {
        this.activity = activity;
        this.currentPasscodeInput = currentPasscodeInput;
        this.fakePasscodeInput = fakePasscodeInput;
        this.confirmFakePasscodeInput = confirmFakePasscodeInput;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
