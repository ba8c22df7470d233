/*
 * Serves as a no-argument callback that resets a section's list position and launches a coroutine,
 * in one of two modes set by the public constructor used. Both constructors feed one private
 * constructor with loosely typed fields, which invoke casts back to their declared types. Mode 0
 * works from a selected section key; mode 1 runs a pending callback or resets the list for a
 * button id.
 */
package app.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import app.player.SuspendTask
import app.ui.collections.ActionDispatchCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Only the two constructors below call this, so mode is 0 or 1; changing a parameter type there
 * needs the matching cast in invoke changed too.
 */
class SectionLoadAction private constructor(
    val mode: Int,
    val keyState: MutableState<*>,
    val counter: MutableIntState,
    val scope: CoroutineScope,
    val onAction: MutableState<*>,
    val valueState: MutableState<*>,
    val holder: Any?,
    val loaded: Map<*, *>,
    val sharedState: Any?,
    val stateMap: Any?
) : Function0<Unit> {

    /**
     * Mode 1: holder maps button ids to list states, and loaded maps the same ids to ints that are
     * reset on each run.
     */
    constructor(
        keyState: MutableState<Boolean>,
        onAction: MutableState<(() -> Unit)?>,
        valueState: MutableState<String?>,
        holder: SnapshotStateMap<String, LazyListState>,
        loaded: SnapshotStateMap<String, Int>,
        sharedState: MutableState<String?>,
        stateMap: MutableState<Int>,
        counter: MutableIntState,
        scope: CoroutineScope
    ) : this(1, keyState, counter, scope, onAction, valueState, holder, loaded, sharedState, stateMap)

    /**
     * Mode 0: keyState holds the selected section key, and loaded maps section keys to list
     * states.
     */
    constructor(
        keyState: MutableState<String?>,
        counter: MutableIntState,
        holder: SectionSelection,
        onAction: MutableIntState,
        valueState: MutableIntState,
        loaded: Map<String, LazyListState>,
        sharedState: MutableMap<String, Int>,
        scope: CoroutineScope,
        stateMap: Map<String, FocusRequester>
    ) : this(0, keyState, counter, scope, onAction, valueState, holder, loaded, sharedState, stateMap)

    override fun invoke() {
        when (mode) {
            0 -> {
                val selection = holder as SectionSelection
                val continueWatchingStorageKey = onAction as MutableIntState
                val upcomingStorageKey = valueState as MutableIntState
                val mutableIntState = sharedState as MutableMap<String, Int>
                val listsHorizontalState = stateMap as Map<String, FocusRequester>
                // No selected section means nothing happens.
                val section = (keyState as MutableState<String?>).value ?: return
                val isContinueWatchingSelected = section == "continue_watching"
                val isUpcomingSelected = section == "upcoming_section"
                // The two special sections reset the counter and selection and bump their own int
                // state, say from 2 to 3, without launching anything.
                if (isContinueWatchingSelected || isUpcomingSelected) {
                    counter.intValue = 0
                    selection.index = 0
                    if (isContinueWatchingSelected) {
                        continueWatchingStorageKey.intValue += 1
                    } else {
                        upcomingStorageKey.intValue += 1
                    }
                } else {
                    // This is null when the section has no list state and is passed on as is,
                    // after the section's int entry is set to 0.
                    val listState = (loaded as Map<String, LazyListState>)[section]
                    mutableIntState[section] = 0
                    selection.index = 0
                    ActionDispatchCoroutine(listState, listsHorizontalState, section, 1)
                        .let { block -> scope.launch(block = block) }
                }
            }

            else -> {
                val buttonLoading = holder as SnapshotStateMap<String, LazyListState>
                val buttonScrollPosition = loaded as SnapshotStateMap<String, Int>
                val buttonRequested = sharedState as MutableState<String?>
                val focusedRestoreButtonId = stateMap as MutableState<Int>
                // While keyState is true, only the stored callback runs, when set, and no state
                // changes.
                if ((keyState as MutableState<Boolean>).value) {
                    (onAction as MutableState<(() -> Unit)?>).value?.invoke()
                    return
                }

                val buttonId = (valueState as MutableState<String?>).value ?: return
                val listState = buttonLoading[buttonId]
                buttonScrollPosition[buttonId] = 0
                buttonRequested.value = buttonId
                focusedRestoreButtonId.value = 0
                // Each run that reaches here raises the counter by one, for example from 4 to 5.
                counter.intValue = counter.intValue + 1
                SuspendTask(4, listState, null)
                    .let { block -> scope.launch(block = block) }
            }
        }
    }
}
