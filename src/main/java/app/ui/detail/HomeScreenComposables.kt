package app.ui.detail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * The screens' shared state steps under the name lowered callers give them: a flag set
 * ([setBooleanState], [setFlag], [setExpanded] are one step), a counter moved by [incrementBy] or
 * set by [setRefreshCount].
 */
object HomeScreenComposables {
    /** Sets the Boolean [state] to [value]. */
    @JvmStatic
    fun setBooleanState(state: MutableState<*>, value: Boolean) {
        @Suppress("UNCHECKED_CAST")
        (state as MutableState<Boolean>).value = value
    }

    /** Sets the Boolean [state] to [value]. */
    @JvmStatic
    fun setFlag(state: MutableState<*>, value: Boolean) = setBooleanState(state, value)

    /** Sets whether [state] is expanded. */
    @JvmStatic
    fun setExpanded(state: MutableState<*>, expanded: Boolean) = setBooleanState(state, expanded)

    /** Moves the counter [state] on by [step]. */
    @JvmStatic
    fun incrementBy(step: Int, state: MutableIntState) {
        state.intValue += step
    }

    /** Sets the refresh counter [state] to [count]. */
    @JvmStatic
    fun setRefreshCount(count: Int, state: MutableIntState) {
        state.intValue = count
    }

    /** The detail page's return point cleared ([DetailHelper.updatePageState]) under DeferredAction's name. */
    @JvmStatic
    fun runDeferredAction(
        onCleared: () -> Unit, savedIndex: MutableIntState, savedOffset: MutableIntState, flag: MutableState<*>, mode: MutableState<*>,
        first: MutableState<*>, second: MutableState<*>, third: MutableState<*>, fourth: MutableState<*>, fifth: MutableState<*>,
        counter: MutableIntState, counterAlt: MutableIntState, flagAlt: MutableState<*>,
    ) = DetailHelper.updatePageState(onCleared, savedIndex, savedOffset, flag, mode, first, second, third, fourth, fifth, counter, counterAlt, flagAlt)

    /** The same step under DismissAction's name. */
    @JvmStatic
    fun dismissActions(
        onCleared: () -> Unit, savedIndex: MutableIntState, savedOffset: MutableIntState, flag: MutableState<*>, mode: MutableState<*>,
        first: MutableState<*>, second: MutableState<*>, third: MutableState<*>, fourth: MutableState<*>, fifth: MutableState<*>,
        counter: MutableIntState, counterAlt: MutableIntState, flagAlt: MutableState<*>,
    ) = DetailHelper.updatePageState(onCleared, savedIndex, savedOffset, flag, mode, first, second, third, fourth, fifth, counter, counterAlt, flagAlt)
}
