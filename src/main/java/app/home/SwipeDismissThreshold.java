/*
 * Implements z.c_2 by offsetting the input of a() against a fixed threshold; b() returns the value
 * read once from the base object's b() at construction.
 */
package app.home;

public final class SwipeDismissThreshold implements z.c_2 {
   public final f0.i0_2 interactionSource;
   public final float threshold;
   public final v.j_2 decaySpec;

   public SwipeDismissThreshold(z.c_2 baseSpec, float threshold, f0.i0_2 interactionSource) {
      super();
      this.threshold = threshold;
      this.interactionSource = interactionSource;
      this.decaySpec = baseSpec.b();
   }

   @Override
   public final float a(float spring, float velocity, float sensitivity) {
      float threshold = this.threshold;
      float distance = Math.abs(spring - threshold);
      boolean blocked = false;
      float result = 0.0F;
      // e.g. threshold 10: input 10.5 gives 0 and input 15 gives 5, while input 4 gives -6 only
      // when interactionSource.c() is true, else 0.
      if (distance < 1.0F) {
         return 0.0F;
      } else {
         spring -= threshold;
         // Negative offsets are ignored unless the source can scroll that way.
         if (spring < 0.0F) {
            blocked = this.interactionSource.c() ^ true;
         }

         if (blocked) {
            result = 0.0F;
         } else {
            result = spring;
         }

         return result;
      }
   }

   @Override
   public final v.j_2 b() {
      return this.decaySpec;
   }
}
