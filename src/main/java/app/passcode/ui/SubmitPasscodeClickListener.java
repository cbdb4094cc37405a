/*
 * Click handler that forwards to the static PasscodeView.submitInput for the view it was built
 * with; SubmitPasscodeRunnable makes the same call from a Runnable.
 */
package app.passcode.ui;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.passcodeview.PasscodeView;

public class SubmitPasscodeClickListener implements View.OnClickListener{

    public final PasscodeView passcodeView;

    public SubmitPasscodeClickListener(PasscodeView passcodeView){
        this.passcodeView = passcodeView;
    }

    @Override
    public void onClick(View v) {
        PasscodeView.submitInput(this.passcodeView);
    }
}
