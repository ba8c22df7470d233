/*
 * Handles a key press in a panel. It acts only on a key-down that matches the select binding: it
 * works out a row from the currently selected id and passes it to the episode or stream selection
 * helper. Mode 0 selects episodes and any other mode selects streams.
 */
package app.player

import android.view.KeyEvent
import app.list.items.LazyListState
import app.media.EpisodeInfo
import input.KeyBindings
import input.KeyCodeMapper
import input.KeyEventWrapper
import kotlinx.coroutines.CoroutineScope
import state.MutableState

// Results: 0:selectEpisodeFromPanelKey, 1:selectStreamFromPanelKey
internal class KeyEventHandler3(
    private val playerState: PlayerUiState,
    private val candidates: List<String>,
    private val items: List<EpisodeInfo>,
    private val scope: CoroutineScope,
    private val onSelect: MutableState,
    private val onDismiss: MutableState,
    private val onCommit: LazyListState,
    private val mode: Int
) : (KeyEventWrapper) -> Boolean {
    override fun invoke(keyEvent: KeyEventWrapper): Boolean = when (mode) {
        0 -> {
            val event = keyEvent.event
            // Key-up events and other keys return false so they are not consumed.
            if (event.action != KeyEvent.ACTION_DOWN || !KeyBindings.matches(KeyCodeMapper.fromKeyCode(event.keyCode), KeyBindings.selectKey)) false
            else {
                // The row is the id's index in candidates plus 2, and at least 1. An id at index 0
                // gives row 2, while an id not in candidates (index -1) or a null id gives 1.
                val row = playerState.selectedEpisodeId?.let { candidates.indexOf(it).plus(2).coerceAtLeast(1) } ?: 1
                selectEpisodeFromPanelKey(items, scope, onSelect, onDismiss, onCommit, row)
                true
            }
        }
        else -> {
            val event = keyEvent.event
            if (event.action != KeyEvent.ACTION_DOWN || !KeyBindings.matches(KeyCodeMapper.fromKeyCode(event.keyCode), KeyBindings.selectKey)) false
            else {
                // Uses the same row formula as the episode branch, applied to the selected stream
                // id.
                val row = playerState.selectedStreamId?.let { candidates.indexOf(it).plus(2).coerceAtLeast(1) } ?: 1
                selectStreamFromPanelKey(items, scope, onSelect, onDismiss, onCommit, row)
                true
            }
        }
    }
}
