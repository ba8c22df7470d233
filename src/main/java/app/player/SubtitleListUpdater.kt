/*
 * When a non-null key is missing from items, this calls setSelectedAddonIndex with the position
 * just past the list, counting a header row if there is one.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class SubtitleListUpdater(
    val key: String?,
    val items: List<String>,
    val hasHeader: Boolean,
    val scope: CoroutineScope,
    val callback: (Any?) -> Unit,
    val leftState: MutableState<Int>,
    val rightState: MutableState<Boolean>,
    val listState: f0.i0_2,
    val extra: List<FocusRequester>
) {
    fun run() {
        if (key != null && key !in items) {
            val total = if (hasHeader) items.size + 1 else items.size
            val headerCount = if (hasHeader) 1 else 0
            // With three items and a header, total is 4 and headerCount is 1, so index 4 is
            // passed.
            setSelectedAddonIndex(
                hasHeader, scope, items, callback,
                leftState, rightState, listState, extra,
                total.coerceAtLeast(headerCount)
            )
        }
    }
}
