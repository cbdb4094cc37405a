/*
 * Collects free-text feedback and hands it to an email app through a chooser, then closes the
 * screen. A text watcher on the input keeps the submit button enabled and fully opaque only while
 * the trimmed text is non-empty; otherwise the button is disabled at half opacity. The submit
 * handler builds a SENDTO mailto intent whose body adds the typed text to device, app and OS
 * details, and launches it with request code 112. onActivityResult finishes the activity when that
 * same code returns, and Back and the toolbar home item also just finish.
 */
package com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.vault.ui.StorageAccessActivity
import com.sytetia.FontButton
import com.sytetia.FontEditText
import com.brilalor.musicplayervault.galleryvault.secretvault.R

class FeedbackActivity : StorageAccessActivity() {
    private var fromSettings = false

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        val tbFeedback: Toolbar = findViewById(R.id.tbFeedback)
        setupToolbar(tbFeedback)
        setToolbarTitle(" Feedback")
        findViewById<FontEditText>(R.id.edtFeedback).requestFocus()
        // Defaults to false when the launching intent lacks the extra.
        fromSettings = getIntent().getBooleanExtra("FROM_SETTINGS", false)
        findViewById<FontButton>(R.id.btnSubmitFeedback).setOnClickListener(View.OnClickListener { v: View? ->
            val feedbackData: String =
                findViewById<FontEditText>(R.id.edtFeedback).getText().toString().trim()
            // ACTION_SENDTO with a bare mailto: URI (set below) limits the chooser to apps that
            // handle mailto, while recipient, subject and body travel as extras.
            val emailIntent = Intent(
                Intent.ACTION_SENDTO
            )
            emailIntent.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf("support@vaultapp.example")
            )
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback / Suggestion / Issue")
            // Body order is a header line, the trimmed feedback, a separator and notice, then
            // brand and model from Build, a fixed app version text, and the OS release with its
            // SDK level, e.g. "Android -13 [Api -33]".
            emailIntent.putExtra(
                Intent.EXTRA_TEXT, "Music Vault [Vault Team] \n" + feedbackData +
                        "\n" + "\n" + "==================" +
                        "\nWe will only use this information for problem solving purpose,so that we can better solve the problem for you." +
                        "\n" + "Sent from:  " +
                        "\nDevice : " + Build.BRAND + " - " + Build.MODEL +
                        "\nApp Version : " + 9 + " [" + "v1.9" + "]" +
                        "\nOS Version : Android -" + Build.VERSION.RELEASE + " [Api -" + Build.VERSION.SDK_INT + "]"
            )
            emailIntent.setData(Uri.parse("mailto:"))
            // This 112 must match the check in onActivityResult, or the screen stays open after
            // the chooser returns.
            startActivityForResult(
                Intent.createChooser(emailIntent, "Send email..."),
                112
            )
        })
        findViewById<FontEditText>(R.id.edtFeedback).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Whitespace-only input counts as empty, so "   " disables the button; the check
                // reads the field again rather than using s.
                if (findViewById<FontEditText>(R.id.edtFeedback).getText().toString().trim().length > 0) {
                    findViewById<FontButton>(R.id.btnSubmitFeedback).setAlpha(1f)
                    findViewById<FontButton>(R.id.btnSubmitFeedback).setEnabled(true)
                    return
                }
                findViewById<FontButton>(R.id.btnSubmitFeedback).setEnabled(false)
                findViewById<FontButton>(R.id.btnSubmitFeedback).setAlpha(0.5f)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Returns true for every item, so no menu item falls through to the superclass handling.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            finish()
        }
        return true
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Close the screen once the e-mail chooser returns
        if (requestCode == 112) {
            finish()
        }
    }
}
