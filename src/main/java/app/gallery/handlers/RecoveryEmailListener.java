/*
 * Saves a recovery email once the current passcode is confirmed. The checks run in order: empty
 * passcode, empty email, email format, then passcode match. Only the first failure is shown, as an
 * error on one field. On success the email is stored in preferences and the dialog closes.
 */
package app.gallery.handlers;

import android.content.SharedPreferences;
import android.util.Patterns;
import android.widget.EditText;

import app.folderchooser.VaultPrefs;
import app.util.StringUtils;
import app.vault.ui.InfoDialog;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VaultSettingActivity;

public class RecoveryEmailListener implements InfoDialog.OnDialogButtonListener
{
    public final VaultSettingActivity activity;
    public final InfoDialog dialog;
    public final EditText passcodeField;
    public final EditText emailField;

    public RecoveryEmailListener(VaultSettingActivity activity,
                                 EditText passcodeField,
                                 EditText emailField,
                                 InfoDialog dialog)
    {
        this.activity = activity;
        this.passcodeField = passcodeField;
        this.emailField = emailField;
        this.dialog = dialog;
    }

    @Override
    public void onCancel()
    {
        dialog.dismiss();
    }

    @Override
    public void onConfirm()
    {
        // This default message is used by both empty-field branches.
        String message = "Enter passcode";
        EditText field;

        if (StringUtils.trimmedLength(passcodeField) <= 0)
        {
            passcodeField.requestFocus();
            passcodeField.setFocusable(true);
            field = passcodeField;
        }
        else if (StringUtils.trimmedLength(emailField) <= 0)
        {
            emailField.requestFocus();
            emailField.setFocusable(true);
            field = emailField;
        }
        else
        {
            // Validation and the stored value both use the trimmed text.
            String email = emailField.getText().toString().trim();
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
            {
                emailField.requestFocus();
                emailField.setFocusable(true);
                field = emailField;
                message = "Enter valid email address";
            }
            else
            {
                // The stored passcode is compared with the trimmed input, so " 1234 " matches
                // "1234".
                String passcode = activity.prefs.prefs.getString("Passcode", null);
                if (passcode.equals(passcodeField.getText().toString().trim()))
                {
                    VaultPrefs prefs = activity.prefs;
                    String field_str = StringUtils.getTrimmedText(emailField);

                    SharedPreferences.Editor editor = prefs.prefs.edit();
                    editor.putString("recovery_email", field_str);
                    editor.apply();

                    dialog.dismiss();
                    // Returning here skips the error display at the end.
                    return;
                }

                passcodeField.requestFocus();
                passcodeField.setFocusable(true);
                field = passcodeField;
                message = "wrong passcode";
            }
        }

        // Whichever branch failed chose both the field and the message shown here.
        field.setError(message);
    }
}
