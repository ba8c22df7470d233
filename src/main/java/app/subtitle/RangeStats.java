/*
 * Tracks a mutable request count and byte total against a fixed deadline on the System.nanoTime
 * scale; toString shows limits of 25165824 bytes and 16 requests, which nothing here enforces.
 */
package app.subtitle;

import androidx.recyclerview.widget.c_2;
import kotlin.ranges.RangesKt;
import util2.HashCombiner;

public final class RangeStats {
   public int requests = 0;
   public long bytesDownloaded = 0L;
   public final long deadlineNs;

   /**
    * deadlineNs only makes sense as System.nanoTime() plus a budget, because nanoTime has no fixed
    * origin.
    */
   public RangeStats(long deadlineNs) {
      this.deadlineNs = deadlineNs;
   }

   // Milliseconds left until the deadline, never below zero.
   public final long remainingMillis() {
      // Integer division truncates, so 1,999,999 ns left gives 1 ms; a passed deadline gives a
      // negative value that is clamped to 0.
      return RangesKt.coerceAtLeast((this.deadlineNs - System.nanoTime()) / 1000000L, 0L);
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else {
         if (o instanceof RangeStats) {
            RangeStats other = (RangeStats)o;
            if (this.requests == other.requests && this.bytesDownloaded == other.bytesDownloaded && this.deadlineNs == other.deadlineNs) {
               return true;
            }
         }

         return false;
      }
   }

   // The fixed byte and request limits take part in the hash.
   @Override
   public final int hashCode() {
      // requests and bytesDownloaded are mutable and hashed, so changing them after use as a map
      // key makes the entry unreachable.
      int h = HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(Integer.hashCode(this.requests) * 31, 31, this.bytesDownloaded), 31, this.deadlineNs), 31, 25165824L);
      return Integer.hashCode(16) + h;
   }

   @Override
   public final String toString() {
      return c_2.o(this.bytesDownloaded, "RangeStats(requests=", this.requests, ", bytesDownloaded=").append(", deadlineNs=").append(this.deadlineNs).append(", maxBytes=25165824, maxRequests=16)").toString();
   }
}
