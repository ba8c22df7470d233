/*
 * Immutable set of four int offsets describing one child range: where it starts, where its data
 * starts, where it ends, and its header size. Equality and hashing cover all four, so ranges at
 * the same offsets with different header sizes differ.
 */
package app.subtitle;

import app.sync2.ComposeHelpers;
import util2.HashCombiner;

public final class Mp4ChildRange {
   public final int start;
   public final int dataStart;
   public final int end;
   public final int headerSize;

   /**
    * The constructor does not check that start, dataStart and end are in order, so any ordering is
    * stored.
    */
   public Mp4ChildRange(int start, int dataStart, int end, int headerSize) {
      this.start = start;
      this.dataStart = dataStart;
      this.end = end;
      this.headerSize = headerSize;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof Mp4ChildRange)) {
         return false;
      } else {
         Mp4ChildRange other = (Mp4ChildRange)o;
         if (this.start != other.start) {
            return false;
         } else if (this.dataStart != other.dataStart) {
            return false;
         } else if (this.end != other.end) {
            return false;
         } else {
            return this.headerSize == other.headerSize;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Fields are folded in declaration order with multiplier 31.
      int h = Integer.hashCode(this.start) * 31;
      h = HashCombiner.combineInt(this.dataStart, h, 31);
      h = HashCombiner.combineInt(this.end, h, 31);
      return Integer.hashCode(this.headerSize) + h;
   }

   @Override
   public final String toString() {
      return ComposeHelpers.buildIndexed(this.start, "Mp4ChildRange(start=", ", dataStart=", ", end=", this.dataStart).append(this.end).append(", headerSize=").append(this.headerSize).append(")").toString();
   }
}
