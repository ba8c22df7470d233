/*
 * Resolves a FocusRequester from lookupMap for the current value of valueState: mode 0 treats the
 * value as an int index, and any other mode treats it as a String key. Whatever is not found
 * resolves to FocusRequester.b, and the labeled blocks only route that fallback to a return.
 */
package app.home;

import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusRequester;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class LookupInvoker implements Function0 {
   /**
    * Shared by both modes, so its key type has to match the mode in use.
    */
   public final Map lookupMap;
   public final State valueState;
   public final int mode;

   public LookupInvoker(State valueState, Map lookupMap, int mode) {
      super();
      this.mode = mode;
      this.valueState = valueState;
      this.lookupMap = lookupMap;
   }

   @Override
   public final Object invoke() {
      Object fallback;
      FocusRequester target;
      indexFallback: {
         keyFallback: {
            switch(this.mode) {
            case 0:
               // The int is boxed to Integer for get, so lookupMap must be keyed by Integer here;
               // e.g. value 3 missing with 0 present returns entry 0.
               int index = ((Number)this.valueState.getValue()).intValue();
               target = (FocusRequester)this.lookupMap.get(index);
               // Missing index falls back to entry 0, then to FocusRequester.b if that is absent too.
               if (target == null) {
                  target = (FocusRequester)this.lookupMap.get(0);
                  if (target != null) {
                     return target;
                  }

                  fallback = FocusRequester.b;
                  break indexFallback;
               }
               break;
            default:
               String key = (String)this.valueState.getValue();
               // A null key is not looked up; it goes straight to the FocusRequester.b fallback.
               if (key == null) {
                  fallback = FocusRequester.b;
                  break keyFallback;
               }

               target = (FocusRequester)this.lookupMap.get(key);
               if (target == null) {
                  fallback = FocusRequester.b;
                  break keyFallback;
               }
            }

            return target;
         }

         return fallback;
      }

      return fallback;
   }
}
