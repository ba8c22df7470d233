/*
 * Immutable position and size pair for one MP4 box, both longs, with value equality over both
 * fields.
 */
package app.subtitle;

import app.graphics.StringHelpers;
import util2.HashCombiner;

public final class Mp4BoxLocation {
   public final long position;
   public final long size;

   /**
    * Accepts any values; no check keeps position or size non-negative.
    */
   public Mp4BoxLocation(long position, long size) {
      this.position = position;
      this.size = size;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof Mp4BoxLocation)) {
         return false;
      } else {
         Mp4BoxLocation other = (Mp4BoxLocation)o;
         if (this.position != other.position) {
            return false;
         } else {
            return this.size == other.size;
         }
      }
   }

   @Override
   public final int hashCode() {
      // For position 8 and size 16, Long.hashCode gives 8 and 16, so the hash is 8 * 31 + 16 =
      // 264.
      int h = Long.hashCode(this.position) * 31;
      return Long.hashCode(this.size) + h;
   }

   @Override
   public final String toString() {
      StringBuilder builder = HashCombiner.startLongBuilder(this.position, "Mp4BoxLocation(position=", ", size=");
      return StringHelpers.appendLongThenStr(this.size, ")", builder);
   }
}
