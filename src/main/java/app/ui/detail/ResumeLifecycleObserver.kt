/*
 * Lifecycle observer that acts only on ON_RESUME and ignores other events. On resume it sets
 * visibleState to false and then hands the stored states, scope and list state to
 * DetailHelper.restoreState.
 */
package app.ui.detail

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.list.items.LazyListState
import kotlinx.coroutines.CoroutineScope
import state.CounterState

class ResumeLifecycleObserver(
    private val visibleState: MutableState<Boolean>,
    private val isActive: Boolean,
    private val scope: CoroutineScope,
    private val stateA: MutableState<*>,
    private val stateB: MutableState<*>,
    private val stateC: CounterState,
    private val stateD: CounterState,
    private val viewModelRef: LazyListState,
    private val stateE: CounterState,
    private val stateF: CounterState,
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        // This runs on every resume, so the reset repeats each time the owner resumes.
        if (event == Lifecycle.Event.ON_RESUME) {
            visibleState.value = false
            // The parameters are renamed here: stateA goes in as selectedTabState, stateB as
            // contentContainerFocused, viewModelRef as scrollState, stateE as loadingState and
            // stateF as scrollOffsetState.
            DetailHelper.restoreState(
                isActive = isActive,
                scope = scope,
                selectedTabState = stateA,
                contentContainerFocused = stateB,
                listState = stateC,
                focusRequester = stateD,
                scrollState = viewModelRef,
                loadingState = stateE,
                scrollOffsetState = stateF,
            )
        }
    }
}
