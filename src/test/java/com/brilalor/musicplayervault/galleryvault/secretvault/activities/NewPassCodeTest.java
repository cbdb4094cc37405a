/*
 * Drives the NewPassCode lock screen under Robolectric. Each test seeds the stored real and fake
 * passcodes in VaultPrefs, builds the activity, taps keypad buttons and steps the main looper so
 * the dot animations finish. Results are read back from the preferences, the PasscodeView's input
 * fields, the dot drawables, the latest toast and the next started intent. lockWith writes the
 * preferences before setup runs onCreate, so each test must choose its passcodes before the screen
 * exists. Static state is reset first because one test leaves fake mode on.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.ImageView;

import app.folderchooser.VaultPrefs;
import app.vault.ui.VaultFileUtils;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;
import com.brilalor.musicplayervault.galleryvault.secretvault.passcodeview.PasscodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewPassCodeTest {
    VaultPrefs prefs;

    @Before
    public void setUp() {
        // Dropping the cached VaultPrefs singleton makes getInstance build a new one for this
        // test's application instead of reusing an object from an earlier test.
        VaultPrefs.instance = null;
        // Reset here because fake mode is static and the fake-passcode test switches it on.
        MyApplication.fakeMode = false;
        prefs = VaultPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    NewPassCode lockWith(String passcode, String fake) {
        // Passing null to putString removes the key, so lockWith(null, null) leaves no passcode
        // and the screen takes the first four digits as a new one. apply updates the in-memory
        // values at once, before buildActivity reads them.
        prefs.prefs.edit().putString("Passcode", passcode).putString("FakePasscode", fake).apply();
        return Robolectric.buildActivity(NewPassCode.class).setup().get();
    }

    // Taps the keys of the digits on the keypad.
    void type(NewPassCode lock, String digits) {
        for (char digit : digits.toCharArray()) {
            // Button ids are looked up by name, number0 to number9. Any other character finds id
            // 0, which makes findViewById return null, so only digit strings work.
            lock.findViewById(lock.getResources().getIdentifier("number" + digit, "id", lock.getPackageName())).performClick();
        }
    }

    // Lets the animations run frame by frame for the given time.
    void idle(int millis) {
        // Stepping 10 ms at a time lets each frame callback and delayed post run in turn.
        // idle(400) makes 40 steps, and a value that isn't a multiple of 10 rounds up, so
        // idle(405) runs 41 steps.
        for (int time = 0; time < millis; time += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    void assertOpensTheVaultHome(NewPassCode lock) {
        // getNextStartedActivity removes the intent from the queue, so a second call in the same
        // test sees the next intent, or null.
        Intent home = shadowOf(lock).getNextStartedActivity();
        assertEquals(BottomSheetActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("YES", home.getStringExtra("FROM_PASSCODE"));
        assertTrue(lock.isFinishing());
    }

    int dot(NewPassCode lock, int id) {
        // Returns the resource id the dot's drawable was created from, to compare with R.drawable
        // ids. The tests expect pass_button_ for an empty dot, pass_button_fill for an entered
        // digit and pass_button_gr after an accepted passcode.
        return shadowOf(((ImageView) lock.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // L1: with no passcode stored, four digits set it and the vault home opens.
    @Test
    public void firstFourDigitsSetThePasscode() {
        NewPassCode lock = lockWith(null, null);
        type(lock, "1234");
        // 400 ms covers the success animation before the saved passcode and the fourth dot are
        // checked.
        idle(400);
        assertEquals("1234", prefs.prefs.getString("Passcode", null));
        assertEquals(R.drawable.pass_button_gr, dot(lock, R.id.ivDot4));
        assertOpensTheVaultHome(lock);
    }

    // L2: a wrong passcode is told and cleared; the right one opens.
    @Test
    public void wrongPasscodeIsRefusedRightOneOpens() {
        NewPassCode lock = lockWith("1234", null);
        PasscodeView view = lock.findViewById(R.id.passcodeView);
        type(lock, "1235");
        // A refusal needs more time, 1000 ms, so the error animation and the input reset can both
        // run.
        idle(1000);
        assertEquals("Passcode do not match try again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, view.inputCount);
        assertEquals(R.drawable.pass_button_, dot(lock, R.id.ivDot1));
        // Null here proves the wrong passcode started nothing.
        assertEquals(null, shadowOf(lock).getNextStartedActivity());
        type(lock, "1234");
        idle(400);
        assertFalse(MyApplication.fakeMode);
        assertOpensTheVaultHome(lock);
    }

    // L3: the fake passcode opens the decoy vault, whose folders live elsewhere.
    @Test
    public void fakePasscodeOpensTheDecoyVault() {
        // Read before unlocking, since the fake passcode changes which directory getActiveVaultDir
        // returns.
        java.io.File realVault = VaultFileUtils.getActiveVaultDir();
        NewPassCode lock = lockWith("1234", "9999");
        type(lock, "9999");
        idle(400);
        assertTrue(MyApplication.fakeMode);
        assertNotEquals(realVault, VaultFileUtils.getActiveVaultDir());
        assertOpensTheVaultHome(lock);
    }

    // L4: delete removes the last digit; a long press on it clears all.
    @Test
    public void deleteKeyRemovesDigits() {
        NewPassCode lock = lockWith("1234", null);
        PasscodeView view = lock.findViewById(R.id.passcodeView);
        type(lock, "123");
        // numberB is the delete key, so "123" becomes "12". Dot 3 turns empty while dot 2 stays
        // filled.
        lock.findViewById(R.id.numberB).performClick();
        assertEquals("12", view.inputPasscode);
        assertEquals(R.drawable.pass_button_, dot(lock, R.id.ivDot3));
        assertEquals(R.drawable.pass_button_fill, dot(lock, R.id.ivDot2));
        lock.findViewById(R.id.numberB).performLongClick();
        assertEquals(0, view.inputCount);
        assertEquals("", view.inputPasscode);
        assertEquals(R.drawable.pass_button_, dot(lock, R.id.ivDot1));
    }

    ShadowFingerprintManager fingerprintManager() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }

    // L5: with a fingerprint ready the scan is prepared and its success opens the vault home.
    @Test
    public void fingerprintSuccessOpensTheVaultHome() {
        // The feature flag, detected hardware, one enrolled finger and the preference are all set
        // before lockWith builds the activity, because building the screen is when the setting
        // gets checked.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager manager = fingerprintManager();
        manager.setIsHardwareDetected(true);
        manager.setDefaultFingerprints(1);
        prefs.prefs.edit().putBoolean("useFingerPrint", true).apply();
        NewPassCode lock = lockWith("1234", null);
        assertTrue(prefs.prefs.getBoolean("useFingerPrint", false));
        // Instead of a real scan, this makes a callback on the activity's own fingerprintHelper
        // and hands it a successful result with no crypto object or fingerprint.
        lock.fingerprintHelper.new FingerprintAuthCallback().onAuthenticationSucceeded(new FingerprintManager.AuthenticationResult(null, null, 0, true));
        assertOpensTheVaultHome(lock);
    }

    // L5: without enrolled fingers the setting is turned off.
    @Test
    public void fingerprintWithoutFingersIsTurnedOff() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        fingerprintManager().setIsHardwareDetected(true);
        prefs.prefs.edit().putBoolean("useFingerPrint", true).apply();
        // No fingerprints are enrolled on the shadow, so building the screen alone must clear the
        // preference.
        lockWith("1234", null);
        assertFalse(prefs.prefs.getBoolean("useFingerPrint", true));
    }
}
