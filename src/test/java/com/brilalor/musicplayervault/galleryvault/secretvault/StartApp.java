/*
 * Builds each screen from the intent the previous one started and gives it one second of simulated
 * time. The chain ends at the first screen that starts nothing. The last screen's class name is
 * printed, and then print walks its decor view tree depth first.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app from its launcher intent, as a device's launcher does, follows the screens it
 * opens, and prints the screen it reaches and the texts that screen shows (README: Start).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // A device just after the install: emulated storage, no storage access granted yet.
        SplashScreenTest.grantStorage(false);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // Each started intent is consumed, so the loop ends as soon as a screen starts no other.
        while (intent != null) {
            // The class named in the intent is loaded by reflection and must be an Activity,
            // otherwise asSubclass throws ClassCastException.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        // A view that is not visible cuts off its whole subtree, so none of its children are
        // printed, even visible ones.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed, each indented by two spaces, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
