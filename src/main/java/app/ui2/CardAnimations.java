/*
 * Builds two shared v_2 values at class load, each by passing a TransformContinuation to h_2.f:
 * argument 4 for focusSpec and 5 for scrollSpec.
 */
package app.ui2;

import g1.h_2;
import g1.v_2;

public abstract class CardAnimations {
   public static final v_2 focusSpec;
   public static final v_2 scrollSpec;

   static {
      TransformContinuation factory = new TransformContinuation(4);
      focusSpec = h_2.f(factory);
      factory = new TransformContinuation(5);
      scrollSpec = h_2.f(factory);
   }

   public static final v_2 getFocusSpec() {
      return focusSpec;
   }

   public static final v_2 getScrollSpec() {
      return scrollSpec;
   }
}
