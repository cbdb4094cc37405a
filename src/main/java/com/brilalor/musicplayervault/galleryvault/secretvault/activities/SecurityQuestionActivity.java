/*
 * Lets the user pick a security question, enter its answer and an optional recovery email, all
 * kept in VaultPrefs' SharedPreferences. onCreate restores the saved question index and answer.
 * Every spinner change writes the index at once, while the answer and email are written only when
 * saveAnswers passes validation. The "FromSetting" intent extra decides whether the screen shows
 * an up button and simply closes after saving, or goes on to BottomSheetActivity.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.util.StringUtils;

import app.folderchooser.VaultPrefs;
import app.vault.ui.StorageAccessActivity;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

public class SecurityQuestionActivity extends StorageAccessActivity {

    /**
     * True only when the launching intent carried the "FromSetting" extra. It selects the up
     * button in onCreate and skips the next screen in saveAnswers.
     */
    public boolean fromSetting = false;
    public VaultPrefs prefsHelper;
    public EditText answerInput;
    public EditText recoveryMailInput;
    public Spinner questionSpinner;
    public Button submitButton;
    public Toolbar toolbar;

    /**
     * Bound to the submit button. An answer that is empty after trimming gets focus and an error
     * message, and nothing is written.
     */
    public void saveAnswers(View view) {
        boolean isValid = true;

        // Only the answer is required. The recovery email is saved trimmed, even when empty.
        if (StringUtils.trimmedLength(answerInput) <= 0) {
            answerInput.setFocusable(true);
            answerInput.requestFocus();
            answerInput.setError("Enter answer of question");
            isValid = false;
        }

        if (isValid) {
            // The answer and the recovery email are written through two separate editors, each
            // applied asynchronously, rather than in one commit.
            SharedPreferences sharedPreferences = prefsHelper.prefs;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("SecurityAnswer", StringUtils.getTrimmedText(answerInput));
            editor.apply();

            String recoveryMail = StringUtils.getTrimmedText(recoveryMailInput);
            sharedPreferences = prefsHelper.prefs;
            editor = sharedPreferences.edit();
            editor.putString("recovery_email", recoveryMail);
            editor.apply();

            // In first-time setup the flow goes on to BottomSheetActivity. From settings the
            // screen just closes.
            if (!fromSetting) {
                Intent intent = new Intent(this.getApplicationContext(), BottomSheetActivity.class);
                startActivity(intent);
            }

            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_security_question);
        toolbar = this.findViewById(R.id.toolbar);
        recoveryMailInput = this.findViewById(R.id.edtRecoveryMail);
        questionSpinner = this.findViewById(R.id.spSetOfQuestion);
        submitButton = this.findViewById(R.id.btnSecurityQuestion);
        answerInput = this.findViewById(R.id.edtSecurityAnswer);
        prefsHelper = VaultPrefs.getInstance(this);
        this.setupToolbar(toolbar);

        if (this.getIntent().hasExtra("FromSetting")) {
            this.fromSetting = true;
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_text_layout, this.getResources().getStringArray(R.array.sec_question));
        adapter.setDropDownViewResource(R.layout.spinner_text_layout);
        questionSpinner.setAdapter(adapter);
        String title = this.getString(R.string.activity_security_question);
        setToolbarTitle(title);

        SharedPreferences sharedPreferences = prefsHelper.prefs;
        // The stored index defaults to 0, the first question, when none was saved yet, and is
        // restored before the listener is attached.
        int questionNumber = sharedPreferences.getInt("SecurityQuestionNumber", 0);
        questionSpinner.setSelection(questionNumber);

        AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View itemView, int position, long id) {
                // The position is persisted on every selection, independent of whether the answer
                // is ever saved.
                SharedPreferences.Editor editor = prefsHelper.prefs.edit();
                editor.putInt("SecurityQuestionNumber", position);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                SharedPreferences.Editor editor = prefsHelper.prefs.edit();
                // No selection is stored as -1, which is outside the spinner's index range.
                editor.putInt("SecurityQuestionNumber", -1);
                editor.apply();
            }
        };
        questionSpinner.setOnItemSelectedListener(itemSelectedListener);
        submitButton.setOnClickListener(this::saveAnswers);

        // The saved answer is pre-filled, empty if none exists. The recovery email field is not
        // pre-filled.
        String savedAnswer = prefsHelper.prefs.getString("SecurityAnswer", "");
        answerInput.setText(savedAnswer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, shown only when opened from settings, acts as back. The
        // superclass is still called afterwards for every item.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
