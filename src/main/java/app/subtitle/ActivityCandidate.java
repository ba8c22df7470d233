/*
 * Immutable value pairing a scale factor and a millisecond intercept with a score, compared and
 * hashed field by field.
 */
package app.subtitle;

import util2.HashCombiner;

public final class ActivityCandidate {
   public final double scale;
   public final long interceptMs;
   public final double score;

   /**
    * Arguments come as intercept, scale, score, unlike the field order; scale and score are both
    * double, so swapping them still compiles.
    */
   public ActivityCandidate(long interceptMs, double scale, double score) {
      this.scale = scale;
      this.interceptMs = interceptMs;
      this.score = score;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof ActivityCandidate)) {
         return false;
      } else {
         ActivityCandidate other = (ActivityCandidate)o;
         // Double.compare makes NaN equal to NaN and keeps 0.0 apart from -0.0, which matches how
         // Double.hashCode treats them.
         if (Double.compare(this.scale, other.scale) != 0) {
            return false;
         } else if (this.interceptMs != other.interceptMs) {
            return false;
         } else {
            return Double.compare(this.score, other.score) == 0;
         }
      }
   }

   @Override
   public final int hashCode() {
      int h = HashCombiner.combineLong(Double.hashCode(this.scale) * 31, 31, this.interceptMs);
      return Double.hashCode(this.score) + h;
   }

   @Override
   public final String toString() {
      return "ActivityCandidate(scale=" + this.scale + ", interceptMs=" + this.interceptMs + ", score=" + this.score + ")";
   }
}
