/*
 * Immutable pair recording an original time and its retimed counterpart in milliseconds, equal
 * when both values match.
 */
package app.subtitle;

import app.graphics.StringHelpers;
import util2.HashCombiner;

public final class TimingBoundary {
   public final long originalMs;
   public final long retimedMs;

   /**
    * Either value may be negative or smaller than the other; nothing is checked.
    */
   public TimingBoundary(long originalMs, long retimedMs) {
      this.originalMs = originalMs;
      this.retimedMs = retimedMs;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof TimingBoundary)) {
         return false;
      } else {
         TimingBoundary other = (TimingBoundary)o;
         if (this.originalMs != other.originalMs) {
            return false;
         } else {
            return this.retimedMs == other.retimedMs;
         }
      }
   }

   @Override
   public final int hashCode() {
      // For 2000 and 2500 the hash is 2000 * 31 + 2500 = 64500, while the swapped pair gives
      // 79500, so order matters.
      int h = Long.hashCode(this.originalMs) * 31;
      return Long.hashCode(this.retimedMs) + h;
   }

   @Override
   public final String toString() {
      // Prints as TimingBoundary(originalMs=2000, retimedMs=2500).
      StringBuilder builder = HashCombiner.startLongBuilder(this.originalMs, "TimingBoundary(originalMs=", ", retimedMs=");
      return StringHelpers.appendLongThenStr(this.retimedMs, ")", builder);
   }
}
