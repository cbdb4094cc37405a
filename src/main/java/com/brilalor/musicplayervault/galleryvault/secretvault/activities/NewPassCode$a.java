package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import com.brilalor.musicplayervault.galleryvault.secretvault.passcodeview.PasscodeView;

/**
 * The lock screen's passcode listener: the view it serves (val$a) and the lock screen (this$0)
 * that the passcode animation listeners report to.
 */
public class NewPassCode$a implements PasscodeView.PasscodeListener {
    public final NewPassCode this$0;
    public final PasscodeView val$a;

    public NewPassCode$a(NewPassCode activity, PasscodeView view) {
        this.this$0 = activity;
        this.val$a = view;
    }
}
