/*
 * Posted 300 ms after BottomSheetActivity's first open; when it runs, it shows the security setup
 * dialog unless that activity is already finishing.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

public class SecuritySetupRunnable implements Runnable {
    public final BottomSheetActivity activity;

    public SecuritySetupRunnable(BottomSheetActivity bottomSheetActivity) {
        this.activity = bottomSheetActivity;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            BottomSheetActivity.showSecuritySetupDialog(this.activity);
        }
    }
}
