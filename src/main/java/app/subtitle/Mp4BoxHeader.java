/*
 * Immutable description of one MP4 box header: its type code as an int, its size as a long, and
 * the header size, with equality and hashing over all three.
 */
package app.subtitle;

import androidx.recyclerview.widget.c_2;
import util2.HashCombiner;

public final class Mp4BoxHeader {
   public final int type;
   public final long size;
   public final int headerSize;

   /**
    * Nothing checks that size is at least headerSize, so inconsistent headers are stored as given.
    */
   public Mp4BoxHeader(int type, long size, int headerSize) {
      this.type = type;
      this.size = size;
      this.headerSize = headerSize;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof Mp4BoxHeader)) {
         return false;
      } else {
         Mp4BoxHeader other = (Mp4BoxHeader)o;
         if (this.type != other.type) {
            return false;
         } else if (this.size != other.size) {
            return false;
         } else {
            return this.headerSize == other.headerSize;
         }
      }
   }

   @Override
   public final int hashCode() {
      int h = HashCombiner.combineLong(Integer.hashCode(this.type) * 31, 31, this.size);
      return Integer.hashCode(this.headerSize) + h;
   }

   @Override
   public final String toString() {
      // Output reads Mp4BoxHeader(type=..., size=..., headerSize=...), with the type printed as a
      // plain integer.
      return c_2.o(this.size, "Mp4BoxHeader(type=", this.type, ", size=").append(", headerSize=").append(this.headerSize).append(")").toString();
   }
}
