/*
 * Immutable result of reading one timestamp: its value in milliseconds, whether an hours part was
 * present, and the separator character seen.
 */
package app.subtitle;

import util2.HashCombiner;

public final class ParsedTimestamp {
   public final long ms;
   public final boolean hasHours;
   public final char separator;

   public ParsedTimestamp(long ms, boolean hasHours, char separator) {
      this.ms = ms;
      this.hasHours = hasHours;
      this.separator = separator;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof ParsedTimestamp)) {
         return false;
      } else {
         ParsedTimestamp other = (ParsedTimestamp)o;
         if (this.ms != other.ms) {
            return false;
         } else if (this.hasHours != other.hasHours) {
            return false;
         } else {
            // The separator counts in equality, so two values with the same ms but separators '.'
            // and ',' are unequal.
            return this.separator == other.separator;
         }
      }
   }

   @Override
   public final int hashCode() {
      // The hash folds ms times 31 with the hours flag, then adds the separator's char code.
      int h = HashCombiner.combineBoolean(Long.hashCode(this.ms) * 31, 31, this.hasHours);
      return Character.hashCode(this.separator) + h;
   }

   @Override
   public final String toString() {
      return "ParsedTimestamp(ms=" + this.ms + ", hasHours=" + this.hasHours + ", separator=" + this.separator + ")";
   }
}
