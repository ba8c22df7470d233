package app.ui2;

import v.j_2;
import z.c_2;

public final class SnapFlingBehavior implements c_2 {
   public final boolean reverse;
   public final int margin;
   public final j_2 scrollSpec;

   /**
    * Takes its spec from the given style's b(). reverse measures from the trailing edge instead of
    * the leading one.
    */
   public SnapFlingBehavior(c_2 style, boolean reverse, int margin) {
      this.reverse = reverse;
      this.margin = margin;
      this.scrollSpec = style.b();
   }

   @Override
   public final float a(float offset, float size, float containerSize) {
      float absSize = Math.abs(size);
      int margin = this.margin;
      if (this.reverse) {
         // Example: offset 0, size 30, container 100, margin 10 gives available 90 and a result of
         // 30 - 90 = -60.
         float available = containerSize - margin;
         return offset + size - (absSize <= containerSize && available < absSize ? absSize : available);
      }

      float leading = margin;
      // Keeps the item the margin away from the leading edge, or aligns its end when it would not fit
      return offset - (absSize <= containerSize && containerSize - leading < absSize ? containerSize - absSize : leading);
   }

   @Override
   public final j_2 b() {
      return this.scrollSpec;
   }
}
