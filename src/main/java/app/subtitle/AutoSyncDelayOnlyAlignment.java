/*
 * Immutable result of a delay-only alignment: one offset in milliseconds with its score and
 * margin, the count of segments that passed, and a flag for a stable-segment margin override. All
 * five fields take part in equality and hashing, with the three doubles compared by
 * Double.compare.
 */
package app.subtitle;

import androidx.recyclerview.widget.c_2;
import util2.HashCombiner;

public final class AutoSyncDelayOnlyAlignment {
   public final double offsetMs;
   public final double score;
   public final double margin;
   public final int segmentsPassed;
   public final boolean stableSegmentMarginOverride;

   /**
    * offsetMs is a double, so fractional-millisecond offsets are kept rather than rounded.
    */
   public AutoSyncDelayOnlyAlignment(double offsetMs, double score, double margin, int segmentsPassed, boolean stableSegmentMarginOverride) {
      this.offsetMs = offsetMs;
      this.score = score;
      this.margin = margin;
      this.segmentsPassed = segmentsPassed;
      this.stableSegmentMarginOverride = stableSegmentMarginOverride;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof AutoSyncDelayOnlyAlignment)) {
         return false;
      } else {
         AutoSyncDelayOnlyAlignment other = (AutoSyncDelayOnlyAlignment)o;
         // Double.compare is used instead of == so NaN values compare equal and 0.0 and -0.0 stay
         // distinct, keeping equals in line with Double.hashCode.
         if (Double.compare(this.offsetMs, other.offsetMs) != 0) {
            return false;
         } else if (Double.compare(this.score, other.score) != 0) {
            return false;
         } else if (Double.compare(this.margin, other.margin) != 0) {
            return false;
         } else if (this.segmentsPassed != other.segmentsPassed) {
            return false;
         } else {
            return this.stableSegmentMarginOverride == other.stableSegmentMarginOverride;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Offset, score and margin are folded with multiplier 31 in that order, then segmentsPassed,
      // with the flag's hash added last.
      int h = c_2.a(c_2.a(Double.hashCode(this.offsetMs) * 31, 31, this.score), 31, this.margin);
      h = HashCombiner.combineInt(this.segmentsPassed, h, 31);
      return Boolean.hashCode(this.stableSegmentMarginOverride) + h;
   }

   @Override
   public final String toString() {
      return "AutoSyncDelayOnlyAlignment(offsetMs=" + this.offsetMs + ", score=" + this.score + ", margin=" + this.margin + ", segmentsPassed=" + this.segmentsPassed + ", stableSegmentMarginOverride=" + this.stableSegmentMarginOverride + ")";
   }
}
