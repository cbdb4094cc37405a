/*
 * An activity whose onCreate only calls through to StorageAccessActivity and sets no content view,
 * with a static exit() that does nothing.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.os.Bundle;

import app.vault.ui.StorageAccessActivity;

public class ExitActivity extends StorageAccessActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public static void exit() {
    }
}
