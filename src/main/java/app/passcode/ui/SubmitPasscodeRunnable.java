/*
 * Runnable form of the passcode submit, so submitInput can be posted or delayed; it makes the same
 * call as SubmitPasscodeClickListener.
 */
package app.passcode.ui;

import com.brilalor.musicplayervault.galleryvault.secretvault.passcodeview.PasscodeView;

public class SubmitPasscodeRunnable implements Runnable{

    public final PasscodeView passcodeView;

    public SubmitPasscodeRunnable(PasscodeView passcodeView){
        this.passcodeView = passcodeView;
    }

    @Override
    public void run() {
        PasscodeView.submitInput(this.passcodeView);
    }
}
