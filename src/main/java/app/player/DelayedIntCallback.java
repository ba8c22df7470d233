/*
 * Zero-argument function that boxes its stored int and passes it to a one-argument callback, then
 * returns Unit. Every mode, unlisted ones included, makes the same call; only the local names
 * differ.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DelayedIntCallback implements Function0 {
   public final int mode;
   public final Function1 callback;
   public final int value;

   /**
    * The arguments arrive as (value, mode, callback), while the fields are assigned mode first.
    * CueProgressItem passes (index, 0, onClick).
    */
   public DelayedIntCallback(int value, int mode, Function1 callback) {
      this.mode = mode;
      this.callback = callback;
      this.value = value;
   }

   public Object invoke() {
      switch (this.mode) {
         case 0:
            Integer cueNumber = this.value;
            this.callback.invoke(cueNumber);
            return Unit.INSTANCE;
         case 1:
            Integer selectedIndex = this.value;
            this.callback.invoke(selectedIndex);
            return Unit.INSTANCE;
         case 2:
            Integer aspectRatio = this.value;
            this.callback.invoke(aspectRatio);
            return Unit.INSTANCE;
         default:
            Integer index = this.value;
            this.callback.invoke(index);
            return Unit.INSTANCE;
      }
   }
}
