/*
 * Immutable summary of a reference cue list's timing: cue count, first and last start times in
 * milliseconds, and a timing hash. Two fingerprints are equal only when all four values match.
 */
package app.subtitle;

import androidx.recyclerview.widget.c_2;
import app.graphics.StringHelpers;
import util2.HashCombiner;

public final class ReferenceTimingFingerprint {
   public final int cueCount;
   public final long firstStartMs;
   public final long lastStartMs;
   public final long timingHash;

   /**
    * Arguments come as first start, last start, timing hash, then cue count; the first three are
    * all long, so swapping them still compiles.
    */
   public ReferenceTimingFingerprint(long firstStartMs, long lastStartMs, long timingHash, int cueCount) {
      this.cueCount = cueCount;
      this.firstStartMs = firstStartMs;
      this.lastStartMs = lastStartMs;
      this.timingHash = timingHash;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof ReferenceTimingFingerprint)) {
         return false;
      } else {
         ReferenceTimingFingerprint other = (ReferenceTimingFingerprint)o;
         // The int cue count is compared first, and each later field is checked only when the
         // earlier ones agree.
         if (this.cueCount != other.cueCount) {
            return false;
         } else if (this.firstStartMs != other.firstStartMs) {
            return false;
         } else if (this.lastStartMs != other.lastStartMs) {
            return false;
         } else {
            return this.timingHash == other.timingHash;
         }
      }
   }

   @Override
   public final int hashCode() {
      // The hash starts from cueCount times 31 and folds in both start times, then adds the timing
      // hash's own hash.
      int h = HashCombiner.combineLong(HashCombiner.combineLong(Integer.hashCode(this.cueCount) * 31, 31, this.firstStartMs), 31, this.lastStartMs);
      return Long.hashCode(this.timingHash) + h;
   }

   @Override
   public final String toString() {
      StringBuilder builder = c_2.o(this.firstStartMs, "ReferenceTimingFingerprint(cueCount=", this.cueCount, ", firstStartMs=");
      StringHelpers.appendLongBetween(this.lastStartMs, ", lastStartMs=", ", timingHash=", builder);
      return StringHelpers.appendLongThenStr(this.timingHash, ")", builder);
   }
}
