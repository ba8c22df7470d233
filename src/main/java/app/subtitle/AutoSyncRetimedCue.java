/*
 * Immutable cue timing that keeps both the original start and end and the retimed start and end,
 * all in milliseconds. The static copy builds a variant from an existing cue, taking each field
 * either from that cue or from an argument according to a bit mask.
 */
package app.subtitle;

import app.graphics.StringHelpers;
import util2.HashCombiner;

public final class AutoSyncRetimedCue {
   public final long originalStartTimeMs;
   public final long originalEndTimeMs;
   public final long startTimeMs;
   public final long endTimeMs;

   /**
    * No check ties start to end, so an end before its start is stored as given.
    */
   public AutoSyncRetimedCue(long originalStartTimeMs, long originalEndTimeMs, long startTimeMs, long endTimeMs) {
      this.originalStartTimeMs = originalStartTimeMs;
      this.originalEndTimeMs = originalEndTimeMs;
      this.startTimeMs = startTimeMs;
      this.endTimeMs = endTimeMs;
   }

   // Each set bit in mask keeps the matching field of the given cue instead of the passed value.
   public static AutoSyncRetimedCue copy(AutoSyncRetimedCue cue, long originalStartTimeMs, long originalEndTimeMs, long startTimeMs, long endTimeMs, int mask) {
      // Bit 1 covers originalStart, 2 originalEnd, 4 start and 8 end; mask 5 keeps the cue's
      // original start and start and takes both end times from the arguments, and higher bits are
      // ignored.
      long newOriginalStart = (mask & 1) != 0 ? cue.originalStartTimeMs : originalStartTimeMs;
      long newOriginalEnd = (mask & 2) != 0 ? cue.originalEndTimeMs : originalEndTimeMs;
      long newStart = (mask & 4) != 0 ? cue.startTimeMs : startTimeMs;
      // With mask 0 the cue is never read, so a null cue raises NullPointerException only when
      // some bit is set.
      long newEnd = (mask & 8) != 0 ? cue.endTimeMs : endTimeMs;
      return new AutoSyncRetimedCue(newOriginalStart, newOriginalEnd, newStart, newEnd);
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof AutoSyncRetimedCue)) {
         return false;
      } else {
         AutoSyncRetimedCue other = (AutoSyncRetimedCue)o;
         if (this.originalStartTimeMs != other.originalStartTimeMs) {
            return false;
         } else if (this.originalEndTimeMs != other.originalEndTimeMs) {
            return false;
         } else if (this.startTimeMs != other.startTimeMs) {
            return false;
         } else {
            return this.endTimeMs == other.endTimeMs;
         }
      }
   }

   @Override
   public final int hashCode() {
      // All four longs are folded with multiplier 31 in field order.
      int h = HashCombiner.combineLong(HashCombiner.combineLong(Long.hashCode(this.originalStartTimeMs) * 31, 31, this.originalEndTimeMs), 31, this.startTimeMs);
      return Long.hashCode(this.endTimeMs) + h;
   }

   @Override
   public final String toString() {
      StringBuilder builder = HashCombiner.startLongBuilder(this.originalStartTimeMs, "AutoSyncRetimedCue(originalStartTimeMs=", ", originalEndTimeMs=");
      builder.append(this.originalEndTimeMs);
      StringHelpers.appendLongBetween(this.startTimeMs, ", startTimeMs=", ", endTimeMs=", builder);
      return StringHelpers.appendLongThenStr(this.endTimeMs, ")", builder);
   }
}
