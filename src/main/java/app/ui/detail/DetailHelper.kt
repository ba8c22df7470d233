package app.ui.detail

import androidx.compose.runtime.MutableIntState

/**
 * The detail page's open section (a cast member's credits, a related title, a company: what
 * ItemActionHandler opens by setting the section mode and its values) closed again. Lowered callers
 * name this one step four ways with the same 13 arguments in the same order: [updatePageState]
 * (InitialLoadAction), [applySelection] (EpisodeSelectionAction), and HomeScreenComposables'
 * runDeferredAction (DeferredAction) and dismissActions (DismissAction).
 */
object DetailHelper {
    /**
     * Closes the open section: the two focus counters and the tab and scroll counters go back to 0,
     * the section flag and the loading flag to false, the section [mode] and its five values (the
     * ids and type ItemActionHandler sets when it opens one) to null; then [onClosed] runs, after the
     * states, as ItemActionHandler calls its callback. The values are a reading of the opening side.
     */
    @JvmStatic
    fun updatePageState(
        onClosed: () -> Unit, focus: MutableIntState, focusAlt: MutableIntState, open: g1.i1_2<*>, mode: g1.i1_2<*>,
        first: g1.i1_2<*>, second: g1.i1_2<*>, third: g1.i1_2<*>, fourth: g1.i1_2<*>, fifth: g1.i1_2<*>,
        tab: MutableIntState, scroll: MutableIntState, loading: g1.i1_2<*>,
    ) {
        focus.intValue = 0
        focusAlt.intValue = 0
        tab.intValue = 0
        scroll.intValue = 0
        @Suppress("UNCHECKED_CAST")
        (listOf(open, loading) as List<g1.i1_2<Any?>>).forEach { it.value = false }
        @Suppress("UNCHECKED_CAST")
        (listOf(mode, first, second, third, fourth, fifth) as List<g1.i1_2<Any?>>).forEach { it.value = null }
        onClosed()
    }

    /** [updatePageState] under EpisodeSelectionAction's name. */
    @JvmStatic
    fun applySelection(
        onClosed: () -> Unit, focus: MutableIntState, focusAlt: MutableIntState, open: g1.i1_2<*>, mode: g1.i1_2<*>,
        first: g1.i1_2<*>, second: g1.i1_2<*>, third: g1.i1_2<*>, fourth: g1.i1_2<*>, fifth: g1.i1_2<*>,
        tab: MutableIntState, scroll: MutableIntState, loading: g1.i1_2<*>,
    ) = updatePageState(onClosed, focus, focusAlt, open, mode, first, second, third, fourth, fifth, tab, scroll, loading)
}
