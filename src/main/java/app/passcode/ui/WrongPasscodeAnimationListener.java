/*
 * Chains two animations after a wrong entry. When the first ends, it hides the overlay, shows
 * wrongTip, paints all four dots red and starts the view's wrong animator on dotsLayout. When that
 * animator ends, it may show a "Wrong!!" toast through the activity. If a local passcode exists,
 * it also shows a mismatch toast, restores firstInputTip and clears the input for another try.
 */
package app.passcode.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.core.content.ContextCompat;
import android.widget.Toast;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.NewPassCodeListener;
import com.brilalor.musicplayervault.galleryvault.secretvault.passcodeview.PasscodeView;

public class WrongPasscodeAnimationListener extends AnimatorListenerAdapter {

    public final PasscodeView passcodeView;

    public WrongPasscodeAnimationListener(PasscodeView passcodeView){
        this.passcodeView = passcodeView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.passcodeView.overlayView.setVisibility(View.INVISIBLE);
        this.passcodeView.tipText.setText(this.passcodeView.wrongTip);
        this.passcodeView.firstDot.setImageDrawable(ContextCompat.getDrawable(this.passcodeView.getContext(), R.drawable.pass_button_red));
        this.passcodeView.secondDot.setImageDrawable(ContextCompat.getDrawable(this.passcodeView.getContext(), R.drawable.pass_button_red));
        this.passcodeView.thirdDot.setImageDrawable(ContextCompat.getDrawable(this.passcodeView.getContext(), R.drawable.pass_button_red));
        this.passcodeView.fourthDot.setImageDrawable(ContextCompat.getDrawable(this.passcodeView.getContext(), R.drawable.pass_button_red));
        // A new animator is built on each call and given its own listener, so the follow-up steps
        // run only after the dots animation finishes.
        Animator animator = this.passcodeView.createWrongAnimator(this.passcodeView.dotsLayout);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // notifyWrong decides whether the activity toast appears. The cast assumes the
                // listener is a NewPassCodeListener.
                if (WrongPasscodeAnimationListener.this.passcodeView.notifyWrong && WrongPasscodeAnimationListener.this.passcodeView.listener != null) {
                    ((NewPassCodeListener) WrongPasscodeAnimationListener.this.passcodeView.listener).activity.showToast("Wrong!!");
                }
                // localPasscode is read without a null check, so it must be at least an empty
                // string by now. When it is empty, the dots stay red and the input is not cleared.
                // Both toasts can appear one after the other.
                if (WrongPasscodeAnimationListener.this.passcodeView.localPasscode.length() > 0) {

                    Toast.makeText(WrongPasscodeAnimationListener.this.passcodeView.getContext(), "Passcode do not match try again", Toast.LENGTH_SHORT).show();
                    WrongPasscodeAnimationListener.this.passcodeView.tipText.setText(WrongPasscodeAnimationListener.this.passcodeView.firstInputTip);
                    WrongPasscodeAnimationListener.this.passcodeView.clearInput();
                }
            }
        });
        animator.start();
    }
}
