/*
 * Immutable candidate offset in whole milliseconds, with its count of matches, a score and a
 * segment count, compared and hashed over all four fields.
 */
package app.subtitle;

import app.activity.result.ListHashUtils;
import util2.HashCombiner;
import androidx.recyclerview.widget.c_2;

public final class Candidate {
   public final long offsetMs;
   public final int matches;
   public final double score;
   public final int segments;

   /**
    * Arguments follow field order; offsetMs is a long, so sub-millisecond offsets cannot be
    * represented.
    */
   public Candidate(long offsetMs, int matches, double score, int segments) {
      this.offsetMs = offsetMs;
      this.matches = matches;
      this.score = score;
      this.segments = segments;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof Candidate)) {
         return false;
      } else {
         Candidate other = (Candidate)o;
         if (this.offsetMs != other.offsetMs) {
            return false;
         } else if (this.matches != other.matches) {
            return false;
         } else if (Double.compare(this.score, other.score) != 0) {
            return false;
         } else {
            return this.segments == other.segments;
         }
      }
   }

   @Override
   public final int hashCode() {
      // The offset's hash is multiplied by 31, then matches and score are folded in, and the
      // segment count's hash is added last.
      int h = Long.hashCode(this.offsetMs) * 31;
      h = c_2.a(HashCombiner.combineInt(this.matches, h, 31), 31, this.score);
      return Integer.hashCode(this.segments) + h;
   }

   @Override
   public final String toString() {
      // Prints like Candidate(offsetMs=-250, matches=12, score=0.8, segments=3).
      StringBuilder builder = (new StringBuilder("Candidate(offsetMs=")).append(this.offsetMs).append(", matches=").append(this.matches).append(", score=").append(this.score).append(", segments=");
      return ListHashUtils.appendIntThenStr(this.segments, ")", builder);
   }
}
