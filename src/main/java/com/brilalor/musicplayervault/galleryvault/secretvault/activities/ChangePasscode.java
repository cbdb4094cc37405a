package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.content.Intent;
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
        // -1 is 0xFFFFFFFF, which is opaque white title text.
        toolbar.setTitleTextColor(-1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setToolbarTitle("Change passcode");
        this.passcodeStore = VaultPrefs.getInstance(this);
        this.changeButton.setOnClickListener(new PasscodeChangeClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. Back reopens NewPassCode, clearing
        // activities above an existing instance, and this screen finishes.
        startActivity(new Intent(this, NewPassCode.class).addFlags(67108864));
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
        // 16908332 is android.R.id.home, the toolbar up arrow, so it shares the back behaviour.
        // Every item returns true, so any selection counts as handled.
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        }
        return true;
    }
}
