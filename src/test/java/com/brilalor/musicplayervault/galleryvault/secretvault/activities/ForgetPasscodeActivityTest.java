/*
 * Drives the forgotten-passcode flow end to end: it seeds the stored passcode, question number and
 * answer, then opens the answer screen and checks that empty and wrong answers are refused. It
 * then replays the intent that screen started into the change screen and checks that the new
 * passcode reaches storage. Both activities read the same VaultPrefs singleton, which is rebuilt
 * and reseeded before each test so that values from one test cannot reach the next.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import app.folderchooser.VaultPrefs;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasscodeActivityTest {
    /**
     * Handle on the shared prefs singleton, kept so that the assertions can read the saved
     * passcode straight from its prefs field once the change screen has stored it.
     */
    VaultPrefs prefs;

    @Before
    public void setUp() {
        // Clearing the static instance makes getInstance build a fresh one over this test's
        // application, so no singleton bound to an earlier test's context is reused.
        VaultPrefs.instance = null;
        prefs = VaultPrefs.getInstance(RuntimeEnvironment.getApplication());
        // apply() writes to disk later but updates the in-memory values at once, so the activity
        // built next already sees question 2 and the answer "Rex".
        prefs.prefs.edit().putString("Passcode", "1234").putInt("SecurityQuestionNumber", 2)
                .putString("SecurityAnswer", "Rex").apply();
    }

    // L6: the question is shown; empty and wrong answers are refused; the right one leads to a new passcode.
    @Test
    public void rightAnswerLeadsToANewPasscode() {
        ForgetPasscodeActivity forget = Robolectric.buildActivity(ForgetPasscodeActivity.class).setup().get();
        // The spinner must sit at position 2, the stored question number, which shows the screen
        // takes the question from prefs rather than from a default.
        assertEquals(2, ((Spinner) forget.findViewById(R.id.spQuestionsForget)).getSelectedItemPosition());
        EditText answer = forget.findViewById(R.id.txtbx_security_answer);
        forget.findViewById(R.id.btn_security_answer).performClick();
        assertEquals(forget.getString(R.string.please_enter_answer), answer.getError().toString());
        answer.setText("Max");
        forget.findViewById(R.id.btn_security_answer).performClick();
        assertEquals("wrong answer try again", answer.getError().toString());
        // A wrong answer must also empty the field, not only set the error.
        assertEquals("", answer.getText().toString());
        // "rex " differs from the stored "Rex" in case and by a trailing space, yet it must be
        // accepted, so the comparison is expected to ignore both.
        answer.setText("rex ");
        forget.findViewById(R.id.btn_security_answer).performClick();
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(ChangePasscode.class.getName(), next.getComponent().getClassName());

        // The change screen is built from the exact intent the answer screen started, so any
        // extras it set are carried over.
        ChangePasscode change = Robolectric.buildActivity(ChangePasscode.class, next).setup().get();
        EditText first = change.findViewById(R.id.edtNewpasscode);
        EditText again = change.findViewById(R.id.edtReenterNewpasscode);
        first.setText("5678");
        again.setText("5679");
        change.findViewById(R.id.btnChangepasscode).performClick();
        assertEquals("Passcode does not match", again.getError().toString());
        again.setText("5678");
        change.findViewById(R.id.btnChangepasscode).performClick();
        // Reading the value back from prefs proves the save itself, not just a UI change.
        assertEquals("5678", prefs.prefs.getString("Passcode", null));
        assertEquals(NewPassCode.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        // The change screen must finish itself after starting NewPassCode, so Back cannot return
        // to it.
        assertTrue(change.isFinishing());
    }
}
