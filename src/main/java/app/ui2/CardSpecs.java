/*
 * Creates two c3_2 values at class load, each wrapping its own TransformContinuation(3), so they
 * are separate instances built the same way.
 */
package app.ui2;

import g1.c3_2;

public abstract class CardSpecs {
   public static final c3_2 focusSpec;
   public static final c3_2 unfocusSpec;

   static {
      TransformContinuation factory = new TransformContinuation(3);
      focusSpec = new c3_2(factory);
      factory = new TransformContinuation(3);
      unfocusSpec = new c3_2(factory);
   }

   public static final c3_2 getFocusSpec() {
      return focusSpec;
   }
}
