/*
 * Lets a user who forgot the vault passcode get past the lock screen by answering the saved
 * security question. onCreate wires up the answer box, the submit button and a spinner set to the
 * saved question index. The submit button and the keyboard Done action both run
 * SubmitAnswerClickListener. A correct answer runs ExitActivity.exit and opens ChangePasscode,
 * while back or the toolbar home button opens NewPassCode. Every check reads the shared VaultPrefs
 * instance, so vaultPrefs must be set in onCreate before any listener can fire.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.StringUtils;
import app.folderchooser.VaultPrefs;
import app.vault.ui.StorageAccessActivity;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

/**
 * The toolbar is set up through the inherited setupToolbar and setToolbarTitle calls in onCreate.
 */
public class ForgetPasscodeActivity extends StorageAccessActivity {

    public Button answerButton;
    public EditText answerInput;
    public Spinner questionSpinner;
    public Toolbar toolbar;
    public VaultPrefs vaultPrefs;

    /**
     * Handles three cases: blank text shows the please_enter_answer error, a wrong answer shows an
     * error and clears the box for retyping, and a matching answer moves on to ChangePasscode.
     */
    public class SubmitAnswerClickListener implements View.OnClickListener {
        public void onClick(View view) {
            if (StringUtils.trimmedLength(ForgetPasscodeActivity.this.answerInput) > 0) {
                // Both sides are trimmed and compared ignoring case, so a saved "Paris" matches a
                // typed " paris ". equalsIgnoreCase returns false for null, so if no answer was
                // ever saved, every entry is rejected.
                if (!StringUtils.getTrimmedText(ForgetPasscodeActivity.this.answerInput).equalsIgnoreCase(ForgetPasscodeActivity.this.vaultPrefs.prefs.getString("SecurityAnswer", null))) {
                    ForgetPasscodeActivity.this.answerInput.setError("wrong answer try again");
                    ForgetPasscodeActivity.this.answerInput.setText("");
                } else if (StringUtils.getTrimmedText(ForgetPasscodeActivity.this.answerInput).equalsIgnoreCase(ForgetPasscodeActivity.this.vaultPrefs.prefs.getString("SecurityAnswer", null))) {
                    StringBuilder stringBuilder = StringUtils.newBuilder("Your Passcode is :");
                    stringBuilder.append(ForgetPasscodeActivity.this.vaultPrefs.prefs.getString("Passcode", null));
                    ExitActivity.exit();
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing ChangePasscode in the task to the
                    // front and removes the activities above it, instead of stacking a second
                    // copy.
                    ForgetPasscodeActivity.this.startActivity((new Intent(ForgetPasscodeActivity.this.getApplicationContext(), ChangePasscode.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                }
            } else {
                ForgetPasscodeActivity forgetPasscodeActivity = ForgetPasscodeActivity.this;
                forgetPasscodeActivity.answerInput.setError(forgetPasscodeActivity.getString(R.string.please_enter_answer));
            }
        }
    }

    public class AnswerEditorActionListener implements TextView.OnEditorActionListener {
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Only Done is handled here; returning false for other actions leaves them to the
            // system's default handling.
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            }
            if (StringUtils.trimmedLength(ForgetPasscodeActivity.this.answerInput) > 0) {
                // Done checks the answer as the submit button does.
                ForgetPasscodeActivity.this.answerButton.performClick();
                return true;
            } else {
                ForgetPasscodeActivity.this.answerInput.setError("Please enter answer");
            }
            // Blank input sets the error and still returns false, so the keyboard's default Done
            // behaviour goes ahead.
            return false;
        }
    }

    // Back returns to the lock screen, clearing the one below, and leaves this screen.
    public void onBackPressed() {
        startActivity(new Intent(this, NewPassCode.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow, so it takes the same route as back; the
        // super call still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_forget_passcode);
        this.vaultPrefs = VaultPrefs.getInstance(this);
        this.toolbar = findViewById(R.id.toolbar);
        this.answerInput = findViewById(R.id.txtbx_security_answer);
        this.answerButton = findViewById(R.id.btn_security_answer);
        this.questionSpinner = findViewById(R.id.spQuestionsForget);
        setupToolbar(this.toolbar);

        setToolbarTitle("Forget passcode");
        this.answerInput.setOnEditorActionListener(new AnswerEditorActionListener());
        this.answerButton.setOnClickListener(new SubmitAnswerClickListener());
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_text_dialog, getResources().getStringArray(R.array.sec_question));
        adapter.setDropDownViewResource(R.layout.spinner_text_dialog);
        this.questionSpinner.setAdapter(adapter);
        // The saved index picks which question is shown; when nothing is saved, the default 0
        // shows the first entry of sec_question.
        this.questionSpinner.setSelection(this.vaultPrefs.prefs.getInt("SecurityQuestionNumber", 0));
        this.vaultPrefs.prefs.getInt("SecurityQuestionNumber", 0);
        String[] stringArray = getResources().getStringArray(R.array.sec_question);
    }
}
