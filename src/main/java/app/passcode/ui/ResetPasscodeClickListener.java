package app.passcode.ui;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.passcodeview.PasscodeView;

public class ResetPasscodeClickListener implements View.OnClickListener{

    public final PasscodeView passcodeView;

    public ResetPasscodeClickListener(PasscodeView passcodeView){
        this.passcodeView = passcodeView;
    }

    @Override
    public void onClick(View v) {
        PasscodeView.resetInput(this.passcodeView);
    }
}
