/*
 * Immutable pair of a reference count and a target count, equal when both counts match.
 */
package app.subtitle;

import app.activity.result.ListHashUtils;

public final class GroupShape {
   public final int referenceCount;
   public final int targetCount;

   public GroupShape(int referenceCount, int targetCount) {
      this.referenceCount = referenceCount;
      this.targetCount = targetCount;
   }

   @Override
   public final boolean equals(Object o) {
      // Identity returns true at once; otherwise both counts must match on another GroupShape, and
      // null or other types fall through to false.
      if (this != o) {
         if (o instanceof GroupShape) {
            GroupShape other = (GroupShape)o;
            if (this.referenceCount == other.referenceCount && this.targetCount == other.targetCount) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // For counts 2 and 3 the hash is 2 * 31 + 3 = 65.
      int h = Integer.hashCode(this.referenceCount) * 31;
      return Integer.hashCode(this.targetCount) + h;
   }

   @Override
   public final String toString() {
      return ListHashUtils.concatIntPair("GroupShape(referenceCount=", this.referenceCount, ", targetCount=", this.targetCount, ")");
   }
}
