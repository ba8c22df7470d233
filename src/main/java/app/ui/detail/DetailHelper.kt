package app.ui.detail

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The detail page's return point cleared: before a cast member's, a related title's or a company's
 * page opens, ItemActionHandler and MetaDetailLambda (Detailhelper.saveReturnState) keep the page's
 * section (a CompanyDisplayMode), its five values (the ids and type) and two scroll counters, so that
 * the page can come back to it. Lowered callers name this one step four ways with the same 13
 * arguments in the same order: [updatePageState] (InitialLoadAction), [applySelection]
 * (EpisodeSelectionAction), and HomeScreenComposables' runDeferredAction (DeferredAction) and
 * dismissActions (DismissAction).
 *
 * The saving side, as ItemActionHandler and MetaDetailLambda show it: the page's scroll point goes
 * into two counters ([resetFocusState]), a flag records that the page was left while resumed
 * ([updateLoadingState]), the section's row counter goes back to 0 ([resetTabState]), and the section
 * and the one value that names its item are set, each section in its own slot (cast: the second,
 * more like this: the third, collection: the fourth, company: the fifth); [openItem] is that for a
 * title of the collection row. [restoreState] brings the scroll point back on the page's resume.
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
        onCleared: () -> Unit, savedIndex: MutableIntState, savedOffset: MutableIntState, flag: MutableState<*>, mode: MutableState<*>,
        first: MutableState<*>, second: MutableState<*>, third: MutableState<*>, fourth: MutableState<*>, fifth: MutableState<*>,
        counter: MutableIntState, counterAlt: MutableIntState, flagAlt: MutableState<*>,
    ) {
        savedIndex.intValue = 0
        savedOffset.intValue = 0
        counter.intValue = 0
        counterAlt.intValue = 0
        @Suppress("UNCHECKED_CAST")
        (listOf(flag, flagAlt) as List<MutableState<Any?>>).forEach { it.value = false }
        @Suppress("UNCHECKED_CAST")
        (listOf(mode, first, second, third, fourth, fifth) as List<MutableState<Any?>>).forEach { it.value = null }
        onCleared()
    }

    /** [updatePageState] under EpisodeSelectionAction's name. */
    @JvmStatic
    fun applySelection(
        onCleared: () -> Unit, savedIndex: MutableIntState, savedOffset: MutableIntState, flag: MutableState<*>, mode: MutableState<*>,
        first: MutableState<*>, second: MutableState<*>, third: MutableState<*>, fourth: MutableState<*>, fifth: MutableState<*>,
        counter: MutableIntState, counterAlt: MutableIntState, flagAlt: MutableState<*>,
    ) = updatePageState(onCleared, savedIndex, savedOffset, flag, mode, first, second, third, fourth, fifth, counter, counterAlt, flagAlt)

    /** Keeps the page's scroll point: the first visible row in [focusRequester], its offset in [focusRequesterAlt]. */
    @JvmStatic
    fun resetFocusState(scrollState: LazyListState, focusRequester: MutableIntState, focusRequesterAlt: MutableIntState) {
        focusRequester.intValue = scrollState.firstVisibleItemIndex
        focusRequesterAlt.intValue = scrollState.firstVisibleItemScrollOffset
    }

    /** Records in the Boolean [state] whether the page was resumed when it was left ([resumed]). */
    @JvmStatic
    fun updateLoadingState(state: MutableState<*>, resumed: Boolean) = HomeScreenComposables.setBooleanState(state, resumed)

    /** Sets the section's row counter [state] to [value]. */
    @JvmStatic
    fun resetTabState(value: Int, state: MutableIntState) {
        state.intValue = value
    }

    /**
     * The return point kept before a title of the collection row opens, as ItemActionHandler's cast and
     * recommendation branches keep theirs: the section is COLLECTION and [itemId] its value (the slot
     * that CatalogSectionItem reads back as the collection's selected id); the other values are cleared.
     * Guessed: no caller shows which section and slot a title of that row takes.
     */
    @JvmStatic
    fun openItem(
        lifecycleOwner: LifecycleOwner, scrollState: LazyListState, focusRequester: MutableIntState, focusRequesterAlt: MutableIntState,
        selectedTabState: MutableState<*>, listState: MutableIntState, contentTypeState: MutableState<*>, tmdbIdState: MutableState<*>,
        castIdState: MutableState<*>, idState: MutableState<*>, extraState: MutableState<*>, apiTypeState: MutableState<*>, itemId: String,
    ) {
        resetFocusState(scrollState, focusRequester, focusRequesterAlt)
        updateLoadingState(selectedTabState, lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
        resetTabState(0, listState)
        @Suppress("UNCHECKED_CAST")
        (contentTypeState as MutableState<Any?>).value = CompanyDisplayMode.COLLECTION
        @Suppress("UNCHECKED_CAST")
        (listOf(tmdbIdState, castIdState, idState, apiTypeState) as List<MutableState<Any?>>).forEach { it.value = null }
        @Suppress("UNCHECKED_CAST")
        (extraState as MutableState<Any?>).value = itemId
    }

    /**
     * On the page's resume (ResumeLifecycleObserver): when [isActive] and the page was left while
     * resumed ([selectedTabState], set by [updateLoadingState]), the flag is cleared and the list
     * scrolls back to the kept point ([focusRequester], [scrollOffsetState]). The section and its
     * value stay, for the section's row to take focus back. Guessed from the saving side: no caller
     * shows these steps.
     */
    @JvmStatic
    fun restoreState(
        isActive: Boolean, scope: CoroutineScope, selectedTabState: MutableState<*>, contentContainerFocused: MutableState<*>,
        listState: MutableIntState, focusRequester: MutableIntState, scrollState: LazyListState,
        loadingState: MutableIntState, scrollOffsetState: MutableIntState,
    ) {
        if (!isActive || selectedTabState.value != true) return
        HomeScreenComposables.setBooleanState(selectedTabState, false)
        val index = focusRequester.intValue
        val offset = scrollOffsetState.intValue
        scope.launch { scrollState.scrollToItem(index, offset) }
    }
}
