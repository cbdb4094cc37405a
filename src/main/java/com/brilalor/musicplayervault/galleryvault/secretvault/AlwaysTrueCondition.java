package com.brilalor.musicplayervault.galleryvault.secretvault;

import androidx.core.splashscreen.SplashScreen;

/**
 * Holds no state, and shouldKeepOnScreen() returns true on every call, so one shared INSTANCE is enough.
 */
public final class AlwaysTrueCondition implements SplashScreen.KeepOnScreenCondition {
   public static final AlwaysTrueCondition INSTANCE = new AlwaysTrueCondition();

   @Override
   public final boolean shouldKeepOnScreen() {
      return true;
   }
}
