/*
 * Immutable pair linking a reference time to a target time, both in milliseconds, with value
 * equality over both.
 */
package app.subtitle;

import app.graphics.StringHelpers;
import util2.HashCombiner;

public final class TimestampMatch {
   public final long referenceMs;
   public final long targetMs;

   /**
    * No ordering between the two times is required; either may be larger.
    */
   public TimestampMatch(long referenceMs, long targetMs) {
      this.referenceMs = referenceMs;
      this.targetMs = targetMs;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof TimestampMatch)) {
         return false;
      } else {
         TimestampMatch other = (TimestampMatch)o;
         if (this.referenceMs != other.referenceMs) {
            return false;
         } else {
            return this.targetMs == other.targetMs;
         }
      }
   }

   @Override
   public final int hashCode() {
      // For 1000 and 1500 the hash is 1000 * 31 + 1500 = 32500.
      int h = Long.hashCode(this.referenceMs) * 31;
      return Long.hashCode(this.targetMs) + h;
   }

   @Override
   public final String toString() {
      // The printed label is Match, not the class name, for example Match(referenceMs=1000,
      // targetMs=1500).
      StringBuilder builder = HashCombiner.startLongBuilder(this.referenceMs, "Match(referenceMs=", ", targetMs=");
      return StringHelpers.appendLongThenStr(this.targetMs, ")", builder);
   }
}
