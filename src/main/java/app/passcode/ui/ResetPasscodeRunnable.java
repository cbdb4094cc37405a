package app.passcode.ui;

import com.brilalor.musicplayervault.galleryvault.secretvault.passcodeview.PasscodeView;

public class ResetPasscodeRunnable implements Runnable{

    public final PasscodeView passcodeView;

    public ResetPasscodeRunnable(PasscodeView passcodeView){
        this.passcodeView = passcodeView;
    }

    @Override
    public void run() {
        PasscodeView.resetInput(this.passcodeView);
    }
}
