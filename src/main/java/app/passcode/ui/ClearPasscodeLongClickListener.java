/*
 * Long-press handler that wipes the whole entry of a PasscodeView in one step.
 */
package app.passcode.ui;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.passcodeview.PasscodeView;

public class ClearPasscodeLongClickListener implements View.OnLongClickListener{

    public final PasscodeView passcodeView;

    public ClearPasscodeLongClickListener(PasscodeView passcodeView){
        this.passcodeView = passcodeView;
    }

    @Override
    public boolean onLongClick(View v) {
        // Clears only when the input layout has child views, so a long press on an empty layout
        // does nothing.
        if (this.passcodeView.inputLayout.getChildCount() > 0) {
            this.passcodeView.clearInput();
        }
        // Returning true consumes the long press, so the view does not also fire a normal click.
        return true;
    }
}
