/*
 * A four-digit keypad view. Digit keys append to inputPasscode and fill one dot each, the back key
 * deletes one digit or clears them all, and OK or the fourth digit leads to submitInput.
 * Submission compares the input with localPasscode and the stored fake passcode, then runs a short
 * overlay fade whose listener carries the outcome. clearInput resets the input and the dots, and
 * createWrongAnimator supplies the shake used after a wrong entry.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.passcodeview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.folderchooser.VaultPrefs;
import app.passcode.ui.ClearPasscodeLongClickListener;
import app.passcode.ui.DeleteDigitClickListener;
import app.passcode.ui.PasscodeSetAnimationListener;
import app.passcode.ui.SubmitPasscodeClickListener;
import app.passcode.ui.SubmitPasscodeRunnable;
import app.passcode.ui.WrongPasscodeAnimationListener;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

/**
 * The lock screen's keypad and four dots. Type 0 sets a first passcode; type 1 checks the input
 * against the passcode or the fake passcode.
 */
public class PasscodeView extends FrameLayout implements View.OnClickListener {
    public int passcodeType = 1;
    public PasscodeListener listener;
    public ViewGroup inputLayout;
    public View dotsLayout;
    public int inputCount = 0;
    public String inputPasscode = "";
    /**
     * This starts empty, and four typed digits never equal the empty string, so until it is set
     * only the fake passcode can pass in check mode.
     */
    public String localPasscode = "";
    public ImageView firstDot;
    public ImageView secondDot;
    public ImageView thirdDot;
    public ImageView fourthDot;
    public View overlayView;
    public View successView;
    public TextView tipText;
    public String wrongTip = "Wrong passcode";
    public String firstInputTip = "Enter passcode";
    public boolean notifyWrong = false;

    // Told of the passcode's outcome by the animation listeners.
    public interface PasscodeListener {
    }

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.passcode_view, this);
        inputLayout = findViewById(R.id.layout_psd);
        // dotsLayout and inputLayout are the same view.
        dotsLayout = inputLayout;
        firstDot = findViewById(R.id.ivDot1);
        secondDot = findViewById(R.id.ivDot2);
        thirdDot = findViewById(R.id.ivDot3);
        fourthDot = findViewById(R.id.ivDot4);
        overlayView = findViewById(R.id.cursor);
        successView = findViewById(R.id.iv_lock);
        tipText = findViewById(R.id.tv_input_tip);
        tipText.setText(firstInputTip);
        int[] keys = {R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
                R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9};
        // Each digit key must be a TextView, because onClick takes the digit from the key's text.
        for (int key : keys) {
            findViewById(key).setOnClickListener(this);
        }
        findViewById(R.id.numberB).setOnClickListener(new DeleteDigitClickListener(this));
        findViewById(R.id.numberB).setOnLongClickListener(new ClearPasscodeLongClickListener(this));
        findViewById(R.id.numberOK).setOnClickListener(new SubmitPasscodeClickListener(this));
    }

    // A digit key: adds its digit and fills its dot; the fourth digit submits.
    @Override
    public void onClick(View key) {
        // Presses after four digits are ignored until the input is cleared.
        if (inputCount >= 4) {
            return;
        }
        inputPasscode = inputPasscode + ((TextView) key).getText();
        inputCount++;
        ImageView[] dots = {firstDot, secondDot, thirdDot, fourthDot};
        // inputCount was just incremented, so the nth digit fills dots[n - 1]: the third key press
        // fills thirdDot.
        dots[inputCount - 1].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pass_button_fill));
        if (inputCount == 4) {
            // Posting runs the submit after this click handler returns, not inside it.
            post(new SubmitPasscodeRunnable(this));
        }
    }

    public int getPasscodeType() {
        return passcodeType;
    }

    // Submits four digits: sweeps the overlay, then runs the OK or the wrong animation.
    public static void submitInput(PasscodeView view) {
        if (view.inputCount < 4) {
            return;
        }
        // With no stored fake passcode this is null, and equals(null) is false, so only the real
        // passcode can match.
        String fake = VaultPrefs.getInstance(view.getContext()).prefs.getString("FakePasscode", null);
        // For example, with localPasscode "1234" and fake "0000", the input "0000" passes in check
        // mode; in set mode any input passes.
        boolean ok = view.passcodeType == 0 || view.inputPasscode.equals(view.localPasscode)
                || view.inputPasscode.equals(fake);
        view.overlayView.setVisibility(View.VISIBLE);
        // The lock image shows only on success; the overlay shows in both cases.
        view.successView.setVisibility(ok ? View.VISIBLE : View.INVISIBLE);
        // Fades the overlay to 30% opacity over 300 ms and leaves the handling of the outcome to
        // the chosen animation listener.
        Animator sweep = ObjectAnimator.ofFloat(view.overlayView, "alpha", 0f, 0.3f).setDuration(300);
        sweep.addListener(ok ? new PasscodeSetAnimationListener(view) : new WrongPasscodeAnimationListener(view));
        sweep.start();
    }

    // Empties the input and the four dots.
    public void clearInput() {
        inputPasscode = "";
        inputCount = 0;
        ImageView[] dots = {firstDot, secondDot, thirdDot, fourthDot};
        for (ImageView dot : dots) {
            dot.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pass_button_));
        }
    }

    // The shake of the dots after a wrong passcode.
    public Animator createWrongAnimator(View target) {
        // The offsets swing 25, then 15, then 6 pixels to each side and end at 0 within 500 ms, so
        // the shake dies out where it began.
        return ObjectAnimator.ofFloat(target, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(500);
    }
}
