/*
 * Wraps a FocusRequester and a mode code as a no-argument Kotlin function. Invoking it with modes
 * 0 to 6 calls the requester's a() and returns Unit. Any other mode makes no call and returns the
 * requester itself.
 */
package app.player;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionInvoker implements Function0 {
   public final FocusRequester target;
   public final int mode;

   public ActionInvoker(FocusRequester target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   public Object invoke() {
      int mode = this.mode;
      FocusRequester target = this.target;
      switch (mode) {
         case 0:
         case 1:
            // failures of the focus request are ignored here
            try {
               target.a();
            } catch (Exception e) {
            }
            return Unit.INSTANCE;
         // Unlike modes 0 and 1, an exception thrown by a() in these modes reaches the caller.
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
            target.a();
            return Unit.INSTANCE;
         // Every mode other than 0 to 6, negative ones included, takes this path.
         default:
            return target;
      }
   }
}
