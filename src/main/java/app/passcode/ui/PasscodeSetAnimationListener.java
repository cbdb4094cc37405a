/*
 * Runs when the passcode success animation ends. It hides the overlay, turns all four dots to
 * pass_button_gr, and fades and shrinks successView over 500 ms. It then acts on the entered
 * passcode according to the view's passcode type. Type 0 stores the code under "Passcode" and
 * switches the view to type 1. Type 1 compares the code with the stored "Passcode" and
 * "FakePasscode" values to set MyApplication.fakeMode. Both types end by opening the activity's
 * bottom sheet.
 */
package app.passcode.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.SharedPreferences;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.NewPassCodeListener;
import com.brilalor.musicplayervault.galleryvault.secretvault.passcodeview.PasscodeView;

public class PasscodeSetAnimationListener extends AnimatorListenerAdapter {

    public final PasscodeView passcodeView;
    public PasscodeSetAnimationListener(PasscodeView passcodeView){
        this.passcodeView = passcodeView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.passcodeView.overlayView.setVisibility(View.INVISIBLE);
        this.passcodeView.firstDot.setImageDrawable(ContextCompat.getDrawable(this.passcodeView.getContext(), R.drawable.pass_button_gr));
        this.passcodeView.secondDot.setImageDrawable(ContextCompat.getDrawable(this.passcodeView.getContext(), R.drawable.pass_button_gr));
        this.passcodeView.thirdDot.setImageDrawable(ContextCompat.getDrawable(this.passcodeView.getContext(), R.drawable.pass_button_gr));
        this.passcodeView.fourthDot.setImageDrawable(ContextCompat.getDrawable(this.passcodeView.getContext(), R.drawable.pass_button_gr));
        this.passcodeView.successView.animate().alpha(0.0f).scaleX(0.0f).scaleY(0.0f).setDuration(500).start();
        PasscodeView.PasscodeListener listener = this.passcodeView.listener;
        // With no listener, only the visual reset above happens and no passcode logic runs.
        if (listener != null) {
            String passcode = this.passcodeView.inputPasscode;
            // The cast assumes the view's listener is a NewPassCodeListener. Any other
            // implementation throws ClassCastException here.
            NewPassCodeListener callback = (NewPassCodeListener) listener;
            int passcodeType = callback.passcodeView.getPasscodeType();
            if (passcodeType == 0) {
                // Setting a new passcode: store it and switch the view to checking mode
                SharedPreferences.Editor editor = callback.activity.passcodePrefs.prefs.edit();
                editor.putString("Passcode", passcode);
                // apply() updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();
                PasscodeView view = callback.passcodeView;
                // Every character must be 0 to 9. Any other character throws RuntimeException,
                // which leaves passcodeType at 0 and skips openBottomSheet.
                for (int i = 0; i < passcode.length(); i++) {
                    char digit = passcode.charAt(i);
                    if (digit < '0' || digit > '9') {
                        throw new RuntimeException("must be number digit");
                    }
                }
                view.localPasscode = passcode;
                // From type 1 on, the next completed entry goes through the checking branch below.
                view.passcodeType = 1;
                callback.passcodeView.passcodeType = 1;
            } else {
                // Any type other than 0 or 1 returns here, so no bottom sheet opens.
                if (callback.passcodeView.getPasscodeType() != 1) {
                    return;
                }
                // The real passcode opens the real vault, the fake one the decoy vault
                if (passcode.equals(callback.activity.passcodePrefs.prefs.getString("Passcode", null))) {
                    MyApplication.fakeMode = false;
                } else if (passcode.equals(callback.activity.passcodePrefs.prefs.getString("FakePasscode", null))) {
                    MyApplication.fakeMode = true;
                }
            }
            // Reached for both type 0 and type 1, after the mode has been decided.
            callback.activity.openBottomSheet();
        }
    }
}
