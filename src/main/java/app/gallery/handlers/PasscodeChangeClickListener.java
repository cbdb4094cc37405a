/*
 * Click handler for ChangePasscode's save button. In order, it checks that both fields are filled,
 * that they match, and that the passcode differs from the stored FakePasscode; each failure sets
 * an error and stops. On success it stores "Passcode", starts NewPassCode with CLEAR_TOP and
 * finishes.
 */
package app.gallery.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.ChangePasscode;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.NewPassCode;

import app.util.StringUtils;

/**
 * Saves the new passcode, entered twice, after recovery and returns to the lock screen.
 */
public class PasscodeChangeClickListener implements View.OnClickListener {
    public final ChangePasscode activity;

    public PasscodeChangeClickListener(ChangePasscode activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (StringUtils.trimmedLength(activity.newPasscodeField) <= 0) {
            activity.newPasscodeField.setError("Enter Passcode");
            return;
        }
        if (StringUtils.trimmedLength(activity.reenterPasscodeField) <= 0) {
            activity.reenterPasscodeField.setError("Enter Confirm Passcode");
            return;
        }
        String passcode = StringUtils.getTrimmedText(activity.newPasscodeField);
        if (!passcode.equals(StringUtils.getTrimmedText(activity.reenterPasscodeField))) {
            activity.reenterPasscodeField.setError("Passcode does not match");
            return;
        }
        // With no fake passcode stored, getString returns null, equals is false and any passcode
        // passes this check.
        if (passcode.equals(activity.passcodeStore.prefs.getString("FakePasscode", null))) {
            activity.reenterPasscodeField.setError("enter  passcode different than fake passcode");
            return;
        }
        SharedPreferences.Editor editor = activity.passcodeStore.prefs.edit();
        editor.putString("Passcode", passcode);
        editor.apply();
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing NewPassCode instance in the
        // task, so the lock screen is reached directly.
        activity.startActivity(new Intent(activity, NewPassCode.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }
}
