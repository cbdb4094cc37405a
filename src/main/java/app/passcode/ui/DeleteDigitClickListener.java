/*
 * Backspace handler for a four-dot PasscodeView. It removes the last typed character from
 * inputPasscode, resets the dot at that position to pass_button_, and decrements inputCount. It
 * relies on inputCount equalling the string's length.
 */
package app.passcode.ui;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.passcodeview.PasscodeView;

public class DeleteDigitClickListener implements View.OnClickListener{

    public final PasscodeView passcodeView;
    public DeleteDigitClickListener(PasscodeView passcodeView){
        this.passcodeView = passcodeView;
    }

    @Override
    public void onClick(View v) {
        // A count of zero or less is forced to 0 and nothing else changes, so repeated taps on an
        // empty entry have no effect.
        if (this.passcodeView.inputCount <= 0) {
            this.passcodeView.inputCount = 0;
            return;
        }
        String.valueOf(this.passcodeView.inputPasscode.charAt(this.passcodeView.inputCount - 1));
        // Cuts the string to inputCount - 1 characters. For example, "123" with a count of 3
        // becomes "12".
        this.passcodeView.inputPasscode = this.passcodeView.inputPasscode.substring(0, this.passcodeView.inputCount - 1);
        // The dot is chosen by the count before it is decremented: a count of 3 resets thirdDot
        // and then becomes 2. Counts above 4 reset no dot but still shorten the string.
        if (this.passcodeView.inputCount == 4) {
            this.passcodeView.fourthDot.setImageDrawable(ContextCompat.getDrawable(this.passcodeView.getContext(), R.drawable.pass_button_));
        } else if (this.passcodeView.inputCount == 3) {
            this.passcodeView.thirdDot.setImageDrawable(ContextCompat.getDrawable(this.passcodeView.getContext(), R.drawable.pass_button_));
        } else if (this.passcodeView.inputCount == 2) {
            this.passcodeView.secondDot.setImageDrawable(ContextCompat.getDrawable(this.passcodeView.getContext(), R.drawable.pass_button_));
        } else if (this.passcodeView.inputCount == 1) {
            this.passcodeView.firstDot.setImageDrawable(ContextCompat.getDrawable(this.passcodeView.getContext(), R.drawable.pass_button_));
        }
        this.passcodeView.inputCount = this.passcodeView.inputCount - 1;
    }
}
