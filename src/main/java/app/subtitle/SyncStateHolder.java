/*
 * One process-wide state flow that starts at null; readers get a read-only view and clearState
 * resets it to null.
 */
package app.subtitle;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class SyncStateHolder {
   public static final MutableStateFlow state;
   public static final StateFlow stateFlow;

   static {
      state = StateFlowKt.MutableStateFlow(null);
      stateFlow = FlowKt.asStateFlow(state);
   }

   public static void clearState() {
      state.setValue(null);
   }
}
