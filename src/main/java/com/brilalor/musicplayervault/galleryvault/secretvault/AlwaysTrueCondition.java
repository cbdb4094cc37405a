package com.brilalor.musicplayervault.galleryvault.secretvault;

import b.i.k.e;

/**
 * Holds no state, and a() returns true on every call, so one shared INSTANCE is enough.
 */
public final class AlwaysTrueCondition implements e {
   public static final AlwaysTrueCondition INSTANCE = new AlwaysTrueCondition();

   @Override
   public final boolean a() {
      return true;
   }
}
