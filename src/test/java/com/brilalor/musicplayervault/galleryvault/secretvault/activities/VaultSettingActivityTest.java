/*
 * Tests VaultSettingActivity by opening its rows and filling in the InfoDialog each row shows.
 * setUp creates the vault directories and commits a real passcode of 1234 with fingerprint use on
 * before the activity is built. tap clicks a row and returns the newest dialog, and confirm types
 * into its EditTexts and presses OK. One dialog can be tried several times, because a failed check
 * leaves it open with an error on one field. A valid entry saves to the preferences and dismisses
 * the dialog.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import app.folderchooser.VaultPrefs;
import app.vault.ui.InfoDialog;
import app.vault.ui.VaultFileUtils;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.FeedbackActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class VaultSettingActivityTest {
    VaultPrefs prefs;
    VaultSettingActivity activity;

    @Before
    public void setUp() {
        VaultPrefs.instance = null;
        // Directories are set up before the activity reads the VaultFileUtils paths for its rows.
        VaultFileUtils.initDirectories();
        prefs = VaultPrefs.getInstance(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the values are in place when setup runs onCreate.
        prefs.prefs.edit().putString("Passcode", "1234").putBoolean("useFingerPrint", true).commit();
        activity = Robolectric.buildActivity(VaultSettingActivity.class).setup().get();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    InfoDialog tap(int id) {
        activity.findViewById(id).performClick();
        // The cast assumes the row opened an InfoDialog. If a row opens nothing, this returns
        // whichever dialog was shown last.
        return (InfoDialog) ShadowDialog.getLatestDialog();
    }

    // Types the values into the dialog's fields and confirms; returns the error of the field named last.
    CharSequence confirm(InfoDialog dialog, int[] ids, String... values) {
        // values are matched to ids by position and must have at least as many entries, or the
        // loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        }
        dialog.okButton.performClick();
        // Null when the last field has no error. Callers read the other fields through error when
        // the expected error sits elsewhere.
        return ((EditText) dialog.findViewById(ids[ids.length - 1])).getError();
    }

    /**
     * Order matters for confirm: current passcode, new passcode, then the confirmation, whose
     * error confirm returns.
     */
    static final int[] PASSCODES = {R.id.edtCurrentPasscode, R.id.edtPassCode, R.id.edtConfirmPassCode};

    String error(InfoDialog dialog, int id) {
        CharSequence error = ((EditText) dialog.findViewById(id)).getError();
        // Converting to a String lets assertEquals compare the error with a literal, and null
        // stays null.
        return error == null ? null : error.toString();
    }

    // T1: the paths, the fingerprint switch and the row titles.
    @Test
    public void showsPathsSwitchAndTitles() {
        assertEquals(VaultFileUtils.dataDir.getAbsolutePath(), text(R.id.tvUnhideMediaPaths));
        assertEquals(VaultFileUtils.getActiveVaultDir().getAbsolutePath(), text(R.id.tvhideMediaPaths));
        // Expected on because setUp stored useFingerPrint as true.
        assertTrue(((Switch) activity.findViewById(R.id.switchfingure)).isChecked());
        // With no fake passcode stored, the row offers to create one.
        assertEquals("Create Fake Passcode", text(R.id.tvChangeFakepPasscodeone));
        assertEquals("Change Security Question", text(R.id.tvSequrityQuestionone));
    }

    // T2: change passcode: fields required, confirm matches, old passcode right, not the fake one.
    @Test
    public void changePasscode() {
        // A fake passcode is stored so the check against it can be reached.
        prefs.prefs.edit().putString("FakePasscode", "9999").commit();
        InfoDialog dialog = tap(R.id.rlChangePasscode);
        // With every field empty, the first check that fails is on the old-passcode field.
        confirm(dialog, PASSCODES, "", "", "");
        assertEquals("Enter Old Passcode", error(dialog, R.id.edtCurrentPasscode));
        // The old passcode is right, but the confirmation 5679 differs from 5678, so the error
        // lands on the confirmation field.
        assertEquals("Passcode does not match", confirm(dialog, PASSCODES, "1234", "5678", "5679").toString());
        confirm(dialog, PASSCODES, "1111", "5678", "5678");
        // 1111 isn't the stored 1234, so the error is on the current-passcode field.
        assertEquals("Passcode not match with old passcode", error(dialog, R.id.edtCurrentPasscode));
        // A new passcode equal to the fake 9999 is refused on the confirmation field.
        assertEquals("enter  passcode different than fake passcode", confirm(dialog, PASSCODES, "1234", "9999", "9999").toString());
        confirm(dialog, PASSCODES, "1234", "5678", "5678");
        assertEquals("5678", prefs.prefs.getString("Passcode", null));
        // Only the valid entry dismisses the dialog; every failed try above left the same dialog
        // open.
        assertFalse(dialog.isShowing());
    }

    // T3: create the fake passcode (current passcode checked, differs from it), then change it.
    @Test
    public void createAndChangeFakePasscode() {
        InfoDialog create = tap(R.id.rlChangeFakePasscode);
        assertEquals("Create Fake Passcode", create.titleView.getText().toString());
        // In create mode the current field takes the real passcode, so 1111 is refused.
        confirm(create, PASSCODES, "1111", "4321", "4321");
        assertEquals("wrong passcode", error(create, R.id.edtCurrentPasscode));
        // A fake passcode of 1234 equals the real one and is refused on the new-passcode field.
        confirm(create, PASSCODES, "1234", "1234", "1234");
        assertEquals("enter fake passcode different than passcode", error(create, R.id.edtPassCode));
        confirm(create, PASSCODES, "1234", "4321", "4321");
        assertEquals("4321", prefs.prefs.getString("FakePasscode", null));
        // Once a fake passcode exists, the row title switches to the change wording.
        assertEquals("Change Fake Passcode", text(R.id.tvChangeFakepPasscodeone));
        InfoDialog change = tap(R.id.rlChangeFakePasscode);
        assertEquals("Enter old fake passcode", ((TextView) change.findViewById(R.id.tvCurrentPasscode)).getText().toString());
        // In change mode the old field expects the fake passcode, so the real 1234 is now refused.
        confirm(change, PASSCODES, "1234", "4444", "4444");
        assertEquals("Passcode not match with old passcode", error(change, R.id.edtCurrentPasscode));
        // A new fake passcode equal to the real 1234 is still refused, with a different message.
        confirm(change, PASSCODES, "4321", "1234", "1234");
        assertEquals("please use different passcode", error(change, R.id.edtPassCode));
        confirm(change, PASSCODES, "4321", "4444", "4444");
        assertEquals("4444", prefs.prefs.getString("FakePasscode", null));
    }

    // T4: with a fingerprint ready the row flips the switch and the setting; without, it offers the settings.
    @Test
    public void fingerprintRow() {
        // The fingerprint feature, hardware and one enrolled finger are set before the click,
        // because the row checks them when it is tapped.
        ShadowFingerprintManager manager = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        shadowOf(activity.getPackageManager()).setSystemFeature("android.hardware.fingerprint", true);
        manager.setIsHardwareDetected(true);
        manager.setDefaultFingerprints(1);
        // setUp left the setting on, so the first tap turns the switch and the preference off, and
        // the second tap turns the preference back on.
        activity.findViewById(R.id.rlFingure).performClick();
        assertFalse(((Switch) activity.findViewById(R.id.switchfingure)).isChecked());
        assertFalse(prefs.prefs.getBoolean("useFingerPrint", true));
        activity.findViewById(R.id.rlFingure).performClick();
        assertTrue(prefs.prefs.getBoolean("useFingerPrint", false));
        // With no enrolled fingers, the tap clears the preference and shows a dialog, and its OK
        // button opens the system settings action.
        manager.setDefaultFingerprints(0);
        InfoDialog dialog = tap(R.id.rlFingure);
        assertFalse(prefs.prefs.getBoolean("useFingerPrint", true));
        assertEquals("No Registered FingerPrint Found", dialog.titleView.getText().toString());
        dialog.okButton.performClick();
        assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    // T5: the recovery email needs the passcode and a valid email; the passcode is checked.
    @Test
    public void recoveryEmail() {
        InfoDialog dialog = tap(R.id.rlRecoveryEmail);
        int[] ids = {R.id.edtPassCodeRecovery, R.id.edtRecoveryMail};
        // An empty passcode is reported even though the email is valid.
        confirm(dialog, ids, "", "me@example.com");
        assertEquals("Enter passcode", error(dialog, R.id.edtPassCodeRecovery));
        // me-at-example is refused on the mail field, which is the last id, so confirm returns
        // that error.
        assertEquals("Enter valid email address", confirm(dialog, ids, "1234", "me-at-example").toString());
        confirm(dialog, ids, "1111", "me@example.com");
        // A valid email with a wrong passcode is refused on the passcode field.
        assertEquals("wrong passcode", error(dialog, R.id.edtPassCodeRecovery));
        confirm(dialog, ids, "1234", "me@example.com");
        assertEquals("me@example.com", prefs.prefs.getString("recovery_email", null));
    }

    // T6: the vault location and "read carefully" dialogs; the rows that open other screens.
    @Test
    public void infoDialogsAndLinks() {
        InfoDialog location = tap(R.id.rlHideMediaPath);
        // The location message must include the absolute path of the active vault dir.
        assertTrue(location.messageView.getText().toString().contains(VaultFileUtils.getActiveVaultDir().getAbsolutePath()));
        location.okButton.performClick();
        assertEquals("Read carefully", tap(R.id.rlAction).titleView.getText().toString());
        activity.findViewById(R.id.rlShareUs).performClick();
        // The started intent carries the ACTION_SEND intent in EXTRA_INTENT, the way a chooser
        // does.
        assertEquals(Intent.ACTION_SEND, ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Each click starts one intent and getNextStartedActivity takes them in order, so the
        // checks follow the clicks.
        activity.findViewById(R.id.rlPrivacyPolicy).performClick();
        assertEquals(activity.privacyPolicyUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.rltc).performClick();
        assertEquals(activity.termsUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.rlFb).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // H8: from settings the security question saves the question, the trimmed answer and the email, then returns.
    @Test
    public void securityQuestionFromSettings() {
        activity.findViewById(R.id.rlSequrityQuestion).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Building with the intent that settings started keeps its extras, so the question screen
        // runs as it does when opened from settings.
        SecurityQuestionActivity question = Robolectric.buildActivity(SecurityQuestionActivity.class, intent).setup().get();
        ((Spinner) question.findViewById(R.id.spSetOfQuestion)).setSelection(2);
        // Idling lets the spinner's selection reach the activity before the button is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText answer = question.findViewById(R.id.edtSecurityAnswer);
        // With no answer typed, pressing the button sets an error on the answer field.
        question.findViewById(R.id.btnSecurityQuestion).performClick();
        assertEquals("Enter answer of question", answer.getError().toString());
        answer.setText("  Rex ");
        ((EditText) question.findViewById(R.id.edtRecoveryMail)).setText("me@example.com");
        question.findViewById(R.id.btnSecurityQuestion).performClick();
        // "  Rex " is saved trimmed, together with question index 2 from the spinner and the
        // email.
        assertEquals("Rex", prefs.prefs.getString("SecurityAnswer", null));
        assertEquals(2, prefs.prefs.getInt("SecurityQuestionNumber", 0));
        assertEquals("me@example.com", prefs.prefs.getString("recovery_email", null));
        // When opened from settings, the screen starts nothing and just finishes, which returns to
        // settings.
        assertEquals(null, shadowOf(question).getNextStartedActivity());
        assertTrue(question.isFinishing());
    }
}
