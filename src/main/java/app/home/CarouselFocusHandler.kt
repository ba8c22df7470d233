/*
 * A callable run with a row key, item index and click flag each time carousel focus moves. It
 * reads the current focus state and reports changes back through callbacks. When the row or index
 * differs, it picks a scroll delay from the time since the last change and records the new time,
 * row and index. It then stores the index for the row in the shared map, applies a click by
 * selecting the index and clearing any pending click, and calls onRowIndexChanged last.
 */
package app.home

import dialogs.PendingSelection

import androidx.compose.runtime.State

/**
 * Creates a focus change handler for carousels.
 * Handles row focus tracking, scroll timing, pending clicks, and index selection.
 */
internal class CarouselFocusHandler(
    private val focusedRowKeyState: State<String?>,
    private val focusedIndexState: State<Int>,
    private val lastChangeTimeState: State<Long>,
    private val onScrollDelay: (Long) -> Unit,
    private val onLastChangeTime: (Long) -> Unit,
    private val onRowChanged: (String) -> Unit,
    private val onIndexChanged: (Int) -> Unit,
    private val lastIndexByKey: MutableMap<String, Int>,
    private val selectedIndexState: State<Int>,
    private val onIndexSelected: (Int) -> Unit,
    private val pendingClickState: State<PendingSelection?>,
    private val onClickHandled: (PendingSelection?) -> Unit,
    private val onRowIndexChanged: (String, Int, Boolean) -> Unit
) : (String, Int, Boolean) -> Unit {
    override fun invoke(rowKey: String, index: Int, clicked: Boolean) {
        val rowChanged = focusedRowKeyState.value != rowKey
        val indexChanged = focusedIndexState.value != index
        
        // Update focused row if changed
        if (rowChanged || indexChanged) {
            val now = System.currentTimeMillis()
            val delta = now - lastChangeTimeState.value
            // A change 1 to 129 ms after an earlier one gets 400 ms; the first change (stored time
            // 0) or a slower one gets 450 ms. Example: last change at 1000 and now 1100 gives a
            // delta of 100, so 400; a delta of 0 or 130 gives 450.
            val delay = if (lastChangeTimeState.value != 0L && delta in 1L..129L) 400L else 450L
            onScrollDelay(delay)
            onLastChangeTime(now)
            onRowChanged(rowKey)
            onIndexChanged(index)
        }
        
        // Update last index for this row
        val prevIndex = lastIndexByKey[rowKey]
        val sameIndex = prevIndex == index
        // A row with no stored index gives null here, so its first index is always written.
        if (!sameIndex) {
            lastIndexByKey[rowKey] = index
        }
        
        // Handle click
        if (clicked) {
            if (selectedIndexState.value != index) {
                onIndexSelected(index)
            }
            // The callback is skipped when nothing is pending, so it only fires to clear a real
            // selection.
            if (pendingClickState.value != null) {
                onClickHandled(null)
            }
        }
        
        // This runs on every call, even when neither the row nor the index changed.
        onRowIndexChanged(rowKey, index, clicked)
    }
}
