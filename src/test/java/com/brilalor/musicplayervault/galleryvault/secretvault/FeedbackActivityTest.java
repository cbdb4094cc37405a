/*
 * Checks the feedback screen. The Submit button's enabled state follows the text field. Submitting
 * starts a chooser that wraps an ACTION_SENDTO mail intent carrying the text, and Back finishes
 * the activity.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    // FB1: Submit follows the text; it opens a mail chooser holding the text; Back closes the screen.
    @Test
    public void submitSendsTheFeedbackByMail() {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity activity = controller.get();
        EditText text = activity.findViewById(R.id.edtFeedback);
        Button submit = activity.findViewById(R.id.btnSubmitFeedback);
        // A text of only spaces still counts as empty, so Submit stays disabled.
        text.setText("   ");
        assertFalse(submit.isEnabled());
        text.setText("Great player");
        assertTrue(submit.isEnabled());
        submit.performClick();
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent sits inside the chooser as its EXTRA_INTENT. The feedback only has to
        // appear somewhere within EXTRA_TEXT, which may hold more.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Great player"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
