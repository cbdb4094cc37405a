/*
 * Shows the directory-change screen, gets the shared VaultPrefs instance, prepares the vault
 * directories and empties the share directory, then starts a DirChangeTask on this activity.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.os.Bundle;

import app.folderchooser.VaultPrefs;
import app.gallery.handlers.DirChangeTask;
import app.vault.ui.StorageAccessActivity;
import app.vault.ui.VaultFileUtils;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;

import java.io.File;

public class ChangeDirActivity extends StorageAccessActivity {
    public VaultPrefs passcodeStore;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_dir);
        this.passcodeStore = VaultPrefs.getInstance(this);
        VaultFileUtils.initDirectories();
        VaultFileUtils.clearShareDir();
        // The task runs only when a folder exists at MyApplication.storagePath; otherwise the
        // screen stays as laid out and nothing further happens.
        if (new File(MyApplication.storagePath).exists()) {
            new DirChangeTask(this).execute(new Void[0]);
        }
    }
}
