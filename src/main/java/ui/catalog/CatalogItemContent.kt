/*
 * Composes one lazy-column item: it takes the rail at the given index, builds a key from its
 * primary and secondary ids, and passes the rail to renderPreviewRail with its stored start index,
 * its list state, its page map and remembered callbacks. itemStates and itemPages are shared by
 * all rows and filled per key on first use, so a rail finds the same list state when it is
 * composed again. loadingState decides which rail may restore focus. Only the first row gets the
 * focus requester and may auto-focus.
 */
package ui.catalog

import androidx.compose.runtime.MutableState
import app.settings.IndexedLambdaAdapter
import focus.FocusRequester
import app.list.items.LazyAnchorPair
import app.list.items.LazyListState
import lazy.PrefetchStrategy
import model.TmdbEntityRail
import app.privavia.AppUtilKt
import runtime.ComposerHandle
import runtime.CounterState
import runtime.SlotComposer
import runtime.SlotDefaults
import app.ui2.PosterCardStyle
import shared.StatePairAction
import shared.StateToggle
import text.HashCombiner

// Composes one rail row of the lazy column, restoring its list state and focus.
class CatalogItemContent(
    val sections: List<TmdbEntityRail>,
    val sectionKeys: Map<String, Int>,
    val addonRegistry: FocusRequester,
    val itemStates: MutableMap<String, Any>,
    val itemPages: MutableMap<String, Any>,
    val catalogRepository: PosterCardStyle,
    val hiddenIds: Set<String>,
    val visibleIds: Set<String>,
    val selectedId: MutableState<Boolean>,
    val focusedId: MutableState<String?>,
    val loadingState: MutableState<String?>,
    val onItemClick: (String, String, String?) -> Unit,
    val onSelect: (Any?) -> Any?,
    val onLongPress: (Any?, Any?) -> Any?,
    val scrollOffset: CounterState,
) : kotlin.jvm.functions.Function4<LazyAnchorPair, Int, ComposerHandle, Int, Unit> {

    override fun invoke(
        anchor: LazyAnchorPair,
        index: Int,
        composer: ComposerHandle,
        changed: Int
    ) {
        // If bits 1–2 of changed are zero, anchor is compared with its stored slot value here: 4
        // is set when it changed, 2 when it did not.
        var flags = if ((changed and 6) == 0) {
            (if ((composer as SlotComposer).changed(anchor)) 4 else 2) or changed
        } else {
            changed
        }
        // Index uses bits 16 and 32 in the same way: 32 when it changed, 16 when not.
        if ((changed and 0x30) == 0) {
            flags = flags or if ((composer as SlotComposer).changedInt(index)) 32 else 16
        }
        var autoFocus = true
        val composerImpl = composer as SlotComposer
        // The second argument is false only when the masked flags equal 146, that is 2 (anchor
        // unchanged) plus 16 (index unchanged) plus 128. When shouldRun returns false the whole
        // group is skipped with skipToGroupEnd.
        if (composerImpl.shouldRun(flags and 1, (flags and 0x93) != 146)) {
            val section = sections[index]
            composerImpl.startGroup(1558700699)
            // This key indexes sectionKeys, itemStates, itemPages and the remembered index
            // updater. Two rails with the same id pair would therefore share all of that state.
            val key = HashCombiner.combine(section.primary.id, "_", section.secondary.id)
            val counts = sectionKeys
            val initialIndex = counts[key] ?: 0
            val loading = loadingState
            // The saved focus only applies to the rail that was last loading, or to all when none was.
            val keyMatches = loading.value == null || loading.value == key
            val focusRequester = if (index == 0) addonRegistry else null
            val selected = selectedId
            val focused = focusedId
            // Auto-focus stays true only for row 0 while nothing is selected and no focused id is
            // stored. For example, row 0 with a focused id present gets false.
            if (index != 0 || selected.value || focused.value != null) {
                autoFocus = false
            }
            // getOrPut creates the list state once per key, at the stored index with offset 0, and
            // later compositions reuse it. The cast expects every value under a key to be a
            // LazyListState.
            val listState = itemStates.getOrPut(key) {
                LazyListState(initialIndex, 0, PrefetchStrategy())
            } as LazyListState
            val pageStates = itemPages.getOrPut(key) { LinkedHashMap<Any, Any>() } as Map<*, *>
            // When keyMatches is false the rail gets no restored id and offset 0, so only the
            // matching rail returns to its saved item.
            val restoredId = if (keyMatches) focused.value else null
            val restoredOffset = if (keyMatches) scrollOffset.intValue else 0
            val selectedChanged = composerImpl.changed(selected)
            var toggle = composerImpl.rememberedValue()
            val empty = SlotDefaults.EMPTY
            if (selectedChanged || toggle === empty) {
                toggle = StateToggle(selected)
                composerImpl.updateRemembered(toggle)
            }
            val onSelectionCleared = toggle as Function0<*>
            val pairChanged = composerImpl.changed(focused) or composerImpl.changed(loading)
            var pairAction = composerImpl.rememberedValue()
            if (pairChanged || pairAction === empty) {
                pairAction = StatePairAction(focused, loading, 11)
                composerImpl.updateRemembered(pairAction)
            }
            val onFocusReset = pairAction as Function0<*>
            val keyChanged = composerImpl.changed(key)
            var indexUpdater = composerImpl.rememberedValue()
            if (keyChanged || indexUpdater === empty) {
                indexUpdater = IndexedLambdaAdapter(counts, key, 6)
                composerImpl.updateRemembered(indexUpdater)
            }
            val onIndexChanged = indexUpdater as Function1<*, *>
            // The click handler depends on focused, loading, key and onItemClick, and a change in
            // any of them builds a new KeyEventHandler of kind 0. That handler stores the clicked
            // item's id in focused and this key in loading, then calls onItemClick with the id,
            // the apiType and null.
            val clickInputsChanged =
                composerImpl.changed(focused) or composerImpl.changed(loading) or composerImpl.changed(key)
            val clickHandler = onItemClick
            val clickChanged = clickInputsChanged or composerImpl.changed(clickHandler)
            var itemClick = composerImpl.rememberedValue()
            if (clickChanged || itemClick === empty) {
                val handler = KeyEventHandler(key, clickHandler, focused, loading, 0)
                composerImpl.updateRemembered(handler)
                itemClick = handler
            }
            val onItemSelected = itemClick as Function1<*, *>
            AppUtilKt.renderPreviewRail(
                section,
                focusRequester,
                autoFocus,
                listState,
                pageStates,
                initialIndex,
                catalogRepository,
                hiddenIds,
                visibleIds,
                restoredId,
                restoredOffset,
                onSelectionCleared,
                onFocusReset,
                onIndexChanged,
                onItemSelected,
                onSelect,
                onLongPress,
                composer,
                0,
            )
            composerImpl.endGroup(false)
        } else {
            composerImpl.skipToGroupEnd()
        }
    }

}
