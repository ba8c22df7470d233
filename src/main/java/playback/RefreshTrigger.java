/*
 * Shared integer state that starts at 0, exposed as a MappedFlow view filtered by
 * distinctUntilChanged, so consecutive equal mapped values are emitted only once.
 */
package playback;

import app.sync.MappedFlow;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class RefreshTrigger {
    public static final MutableStateFlow counter = StateFlowKt.MutableStateFlow(0);
    public static final Flow counterFlow = FlowKt.distinctUntilChanged(new MappedFlow(counter, 9));

    public static Flow getCounterFlow() {
        return counterFlow;
    }
}
