/*
 * Presents a form with a new-passcode field, a re-enter field and a change button, under a toolbar
 * with an up arrow. The button's clicks go to a PasscodeChangeClickListener built with this
 * activity, which can reach the public fields and the VaultPrefs store through it. Leaving by back
 * or by the up arrow goes to NewPassCode rather than to whatever screen lay beneath.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.folderchooser.VaultPrefs;
import app.gallery.handlers.PasscodeChangeClickListener;
import app.vault.ui.StorageAccessActivity;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

public class ChangePasscode extends StorageAccessActivity {
    public EditText newPasscodeField;
    public VaultPrefs passcodeStore;
    public EditText reenterPasscodeField;
    public Button changeButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_passcode);
        this.newPasscodeField = findViewById(R.id.edtNewpasscode);
        this.reenterPasscodeField = findViewById(R.id.edtReenterNewpasscode);
        this.changeButton = findViewById(R.id.btnChangepasscode);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar's bar here only because setSupportActionBar
        // ran just before; moving these calls above it would leave no bar to configure.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setToolbarTitle("Change passcode");
        // The store is fetched before the listener is attached, so it is already set when the
        // first click arrives.
        this.passcodeStore = VaultPrefs.getInstance(this);
        this.changeButton.setOnClickListener(new PasscodeChangeClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back reopens NewPassCode, clearing activities above an existing instance, and this
        // screen finishes.
        startActivity(new Intent(this, NewPassCode.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow shares the back behaviour. Every item returns true, so any
        // selection counts as handled.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
