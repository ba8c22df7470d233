/*
 * Runs as a zero-argument click action. It may first launch a coroutine on the list state, then
 * sets the loading flag and, outside HERO mode, passes all its held state holders to
 * DetailHelper.updatePageState in one call. The list job runs in scope, so the flag and page-state
 * update take place without waiting for it to finish.
 */
package app.ui.detail

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click action: launches a list-state job when the list position is above
 * zero, sets [loadingFlag] and, unless the display mode is HERO, updates
 * the rest of the page state.
 */
class InitialLoadAction(
    private val screenState: LazyListState,
    private val scope: CoroutineScope,
    private val loadingFlag: MutableState<Boolean>,
    private val heroModeState: MutableState<CompanyDisplayMode>,
    private val onFinished: () -> Unit,
    private val scrollPosition: g1.o1_2,
    private val focusState: g1.o1_2,
    private val itemsState: MutableState<Any?>,
    private val visibleState: MutableState<Any?>,
    private val loadedState: MutableState<Any?>,
    private val selectedState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val pagingState: MutableState<Any?>,
    private val detailState: g1.o1_2,
    private val trailerState: g1.o1_2,
    private val seasonState: MutableState<Any?>,
) : Function0<Unit> {
    override fun invoke() {
        // The job is launched if either checked value is positive; when both are zero, no
        // coroutine is started.
        if (screenState.e.b.h() > 0 || screenState.e.c.h() > 0) {
            scope.launch {
                screenState.j(0, 0)
            }
        }
        // Set on every invocation, whatever the list position or mode.
        loadingFlag.value = true
        // In HERO mode only the loading flag changes, and the page state is left as it is.
        if (heroModeState.value != CompanyDisplayMode.HERO) {
            DetailHelper.updatePageState(
                onFinished, scrollPosition, focusState, itemsState,
                heroModeState, visibleState, loadedState, selectedState,
                errorState, pagingState, detailState, trailerState, seasonState,
            )
        }
    }
}
