// Only a frame for mode 1 of app.home.SectionLoadAction (SectionLoadAction.kt) moved aside unchanged: its task
// app.player.SuspendTask(4, listState, null) is in no file (app.sync's SuspendTask is internal and takes (taskId,
// input, step)); the function and when lines around it are only a frame.
package app.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.launch
import app.player.SuspendTask

internal fun SectionLoadAction.invokePending() {
        when (mode) {
            else -> {
                val buttonLoading = holder as SnapshotStateMap<String, LazyListState>
                val buttonScrollPosition = loaded as SnapshotStateMap<String, Int>
                val buttonRequested = sharedState as MutableState<String?>
                val focusedRestoreButtonId = stateMap as MutableState<Int>
                // While the flag is set, only the stored callback runs and no scroll state
                // changes.
                if ((keyState as MutableState<Boolean>).value) {
                    (onAction as MutableState<(() -> Unit)?>).value?.invoke()
                    return
                }

                // Nothing happens while no button id is set.
                val buttonId = (valueState as MutableState<String?>).value ?: return
                val listState = buttonLoading[buttonId]
                buttonScrollPosition[buttonId] = 0
                buttonRequested.value = buttonId
                focusedRestoreButtonId.value = 0
                // This mode adds one per request, where mode 0 resets the counter to zero.
                counter.intValue = counter.intValue + 1
                SuspendTask(4, listState, null)
                    .let { block -> scope.launch(block = block) }
            }
        }
}
