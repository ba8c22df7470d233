package app.ui.detail

import androidx.compose.runtime.MutableIntState

/**
 * The detail page's return point cleared: before a cast member's, a related title's or a company's
 * page opens, ItemActionHandler and MetaDetailLambda (Detailhelper.saveReturnState) keep the page's
 * section (a CompanyDisplayMode), its five values (the ids and type) and two scroll counters, so that
 * the page can come back to it. Lowered callers name this one step four ways with the same 13
 * arguments in the same order: [updatePageState] (InitialLoadAction), [applySelection]
 * (EpisodeSelectionAction), and HomeScreenComposables' runDeferredAction (DeferredAction) and
 * dismissActions (DismissAction).
 */
object DetailHelper {
    /**
     * Clears the return point: the two scroll counters and the two other counters go back to 0, the
     * two flags to false, the section [mode] and its five values to null; then [onCleared] runs, after
     * the states, as ItemActionHandler calls its callback after its own. The values are a reading of
     * the saving side.
     */
    @JvmStatic
    fun updatePageState(
        onCleared: () -> Unit, savedIndex: MutableIntState, savedOffset: MutableIntState, flag: g1.i1_2<*>, mode: g1.i1_2<*>,
        first: g1.i1_2<*>, second: g1.i1_2<*>, third: g1.i1_2<*>, fourth: g1.i1_2<*>, fifth: g1.i1_2<*>,
        counter: MutableIntState, counterAlt: MutableIntState, flagAlt: g1.i1_2<*>,
    ) {
        savedIndex.intValue = 0
        savedOffset.intValue = 0
        counter.intValue = 0
        counterAlt.intValue = 0
        @Suppress("UNCHECKED_CAST")
        (listOf(flag, flagAlt) as List<g1.i1_2<Any?>>).forEach { it.value = false }
        @Suppress("UNCHECKED_CAST")
        (listOf(mode, first, second, third, fourth, fifth) as List<g1.i1_2<Any?>>).forEach { it.value = null }
        onCleared()
    }

    /** [updatePageState] under EpisodeSelectionAction's name. */
    @JvmStatic
    fun applySelection(
        onCleared: () -> Unit, savedIndex: MutableIntState, savedOffset: MutableIntState, flag: g1.i1_2<*>, mode: g1.i1_2<*>,
        first: g1.i1_2<*>, second: g1.i1_2<*>, third: g1.i1_2<*>, fourth: g1.i1_2<*>, fifth: g1.i1_2<*>,
        counter: MutableIntState, counterAlt: MutableIntState, flagAlt: g1.i1_2<*>,
    ) = updatePageState(onCleared, savedIndex, savedOffset, flag, mode, first, second, third, fourth, fifth, counter, counterAlt, flagAlt)
}
