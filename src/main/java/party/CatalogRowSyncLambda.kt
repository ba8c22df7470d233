/*
 * Runs one of four suspending UI or watch-party actions, chosen by kind, on constructor values
 * held as Any? and cast to the types that action needs only when run is called. Kinds 0 and 1 take
 * the WatchPartyManager's mutex, so they cannot overlap with anything else holding that lock.
 * Kinds 2 and 3 wait for frames, then scroll a lazy list or request focus. They look up state by
 * the same string key or title in the maps passed in.
 */
package party

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import app.ui.collections.CollectionEditorUiState
import kotlinx.coroutines.sync.withLock

class CatalogRowSyncLambda(
    private val kind: Int,
    private val holder: Any?,
    private val item: Any?,
    private val state: Any?,
) {
    suspend fun run(arg: Any?) {
        // A kind outside 0 to 3 does nothing. If a value's runtime type does not match its kind,
        // the cast throws ClassCastException before any work starts.
        when (kind) {
            0 -> syncOnce(state as WatchPartyManager)
            1 -> restartAndSync(state as WatchPartyManager)
            2 -> scrollAndFocus(
                holder as Map<String, LazyListState>,
                item as String,
                state as Map<String, FocusRequester>
            )
            3 -> retryFocus(
                holder as Map<String, FocusRequester>,
                item as MutableState<CollectionEditorUiState>,
                state as State<String?>
            )
            // Kind 4 (the home rows' placeholder loads) stands in left-out CatalogRowSyncLambdaPending.kt.
        }
    }

    private suspend fun syncOnce(manager: WatchPartyManager) {
        manager.mutex.withLock {
            // With no current party this returns early; withLock still releases the mutex.
            val party = manager.partyState.value.party ?: return
            val result = manager.callRealtime<PartySnapshot> {
                PartyActionLambda(manager, party, 0)() as PartySnapshot
            }
            // The session stops only on a non-null snapshot without an error. A null result or a
            // snapshot carrying an error leaves the session running.
            if (result != null && result.error == null) manager.stopSession()
        }
    }

    private suspend fun restartAndSync(manager: WatchPartyManager) {
        manager.mutex.withLock {
            val party = manager.partyState.value.party ?: return
            // The session is stopped before the realtime call. The call's result is ignored, so a
            // failure leaves the session stopped.
            manager.stopSession()
            manager.callRealtime<PartySnapshot> {
                PartyActionLambda(manager, party, 2)() as PartySnapshot
            }
        }
    }

    private suspend fun scrollAndFocus(
        lists: Map<String, LazyListState>,
        key: String,
        focus: Map<String, FocusRequester>
    ) {
        // Let two frames pass before scrolling and focusing
        for (i in 0 until 2) {
            withFrameNanos { }
        }
        // A key missing from the map skips the scroll. Index 0 with offset 0 puts the first item
        // flush at the top.
        lists[key]?.scrollToItem(0, 0)
        // Any exception from requestFocus, such as a requester not yet attached, is swallowed so
        // this coroutine still completes.
        runCatching {
            focus[key]?.requestFocus()
        }
    }

    private suspend fun retryFocus(
        focus: Map<String, FocusRequester>,
        editorState: MutableState<CollectionEditorUiState>,
        titleState: State<String?>
    ) {
        // Both guards run before any frame wait, so an open folder editor or a null title costs no
        // frames.
        if (editorState.value.showFolderEditor) return
        val targetTitle = titleState.value ?: return
        // Let three frames pass before focusing
        for (i in 0 until 3) {
            withFrameNanos { }
        }
        try {
            // The focus map is keyed by the title string, not by an item key.
            focus[targetTitle]?.requestFocus()
        } catch (e: Exception) {
            // suppress
        }
    }
}
