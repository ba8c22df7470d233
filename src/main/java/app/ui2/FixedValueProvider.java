/*
 * Implements c0_2 so that a() returns the long given to the constructor, the same on every call.
 */
package app.ui2;

import d2.c0_2;

public final class FixedValueProvider implements c0_2 {
   public final long value;

   public FixedValueProvider(long value) {
      this.value = value;
   }

   @Override
   public final long a() {
      return this.value;
   }
}
