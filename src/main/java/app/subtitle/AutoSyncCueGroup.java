/*
 * Immutable record pairing a run in the reference cue list, given by a start index and a count,
 * with a run in the target cue list, plus a double cost. Equality and hashing cover all five
 * fields, so two groups with the same runs but different costs are distinct.
 */
package app.subtitle;

import app.graphics.StringHelpers;
import app.sync2.ComposeHelpers;
import util2.HashCombiner;

public final class AutoSyncCueGroup {
   public final int referenceStartIndex;
   public final int referenceCount;
   public final int targetStartIndex;
   public final int targetCount;
   public final double cost;

   /**
    * Values are stored unchecked: negative indices or zero counts are accepted here.
    */
   public AutoSyncCueGroup(int referenceStartIndex, int referenceCount, int targetStartIndex, int targetCount, double cost) {
      this.referenceStartIndex = referenceStartIndex;
      this.referenceCount = referenceCount;
      this.targetStartIndex = targetStartIndex;
      this.targetCount = targetCount;
      this.cost = cost;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof AutoSyncCueGroup)) {
         return false;
      } else {
         AutoSyncCueGroup other = (AutoSyncCueGroup)o;
         if (this.referenceStartIndex != other.referenceStartIndex) {
            return false;
         } else if (this.referenceCount != other.referenceCount) {
            return false;
         } else if (this.targetStartIndex != other.targetStartIndex) {
            return false;
         } else if (this.targetCount != other.targetCount) {
            return false;
         } else {
            // The cost goes through Double.compare, so two NaN costs count as equal and 0.0
            // differs from -0.0.
            return Double.compare(this.cost, other.cost) == 0;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Fields are folded in declaration order with multiplier 31, and the cost's hash is added
      // last.
      int h = Integer.hashCode(this.referenceStartIndex) * 31;
      h = HashCombiner.combineInt(this.referenceCount, h, 31);
      h = HashCombiner.combineInt(this.targetStartIndex, h, 31);
      h = HashCombiner.combineInt(this.targetCount, h, 31);
      return Double.hashCode(this.cost) + h;
   }

   @Override
   public final String toString() {
      // The labels passed give the printed order, for example
      // AutoSyncCueGroup(referenceStartIndex=2, referenceCount=1, targetStartIndex=3,
      // targetCount=2, cost=0.5).
      StringBuilder builder = ComposeHelpers.buildIndexed(this.referenceStartIndex, "AutoSyncCueGroup(referenceStartIndex=", ", referenceCount=", ", targetStartIndex=", this.referenceCount);
      StringHelpers.appendIntPair(builder, this.targetStartIndex, ", targetCount=", this.targetCount, ", cost=");
      return builder.append(this.cost).append(")").toString();
   }
}
