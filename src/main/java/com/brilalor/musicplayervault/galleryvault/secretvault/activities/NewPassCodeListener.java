/*
 * Pairs a lock screen with its passcode view so that code handling passcode outcomes can reach
 * both. PasscodeListener declares no methods, so implementing it needs nothing more.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import com.brilalor.musicplayervault.galleryvault.secretvault.passcodeview.PasscodeView;

/**
 * The lock screen's passcode listener: the view it serves and the lock screen that the passcode
 * animation listeners report to.
 */
public class NewPassCodeListener implements PasscodeView.PasscodeListener {
    public final NewPassCode activity;
    public final PasscodeView passcodeView;

    public NewPassCodeListener(NewPassCode activity, PasscodeView passcodeView) {
        this.activity = activity;
        this.passcodeView = passcodeView;
    }
}
