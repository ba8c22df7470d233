package party

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import app.home.CatalogItem
import app.home.CatalogRowItem
import app.home.HomeUiState
import app.ui.collections.CollectionEditorUiState
import com.sysalin.tv.domain.model.legacyKey
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

/**
 * Runs one of five tasks chosen by kind. Each kind casts holder, item and state to its own types,
 * so a mismatched construction fails with ClassCastException only when run is called.
 */
class CatalogRowSyncLambda(
    private val kind: Int,
    private val holder: Any?,
    private val item: Any?,
    private val state: Any?,
) {
    private suspend fun syncPlaceholders(
        list: MutableState<List<CatalogItem>>,
        home: HomeUiState,
        onLoad: MutableState<(String) -> Unit>,
        pair: Pair<Int, Int>,
    ) {
        val firstIndex = pair.first
        val lastIndex = pair.second
        // A negative last index means nothing is visible, so return before the wait.
        if (lastIndex < 0) return
        
        // The list is read only after this 240 ms wait, so rows that changed during the wait are
        // the ones checked.
        delay(240L)
        val currentItems = list.value
        
        // Entries shown before the catalog rows shift the visible indices
        val leadingEntriesCount = (if (home.primarySectionEnabled && home.primarySectionItems.isNotEmpty()) 1 else 0) + (if (home.secondarySectionEnabled && home.secondarySectionItems.isNotEmpty()) 1 else 0)
        // A negative first index is clamped to 0, and the range runs one past lastIndex. For
        // example, (2, 6) checks 2..7, and with both leading sections shown, index 7 maps to
        // catalog index 5.
        val range = firstIndex.coerceAtLeast(0)..lastIndex + 1
        
        for (i in range) {
            val catalogIndex = i - leadingEntriesCount
            // Indices before the catalog rows or past the list end give null. Those are skipped,
            // as are items that are not rows.
            val catalogItem = currentItems.getOrNull(catalogIndex) as? CatalogRowItem ?: continue
            val row = catalogItem.row
            if (!row.isLoading) continue
            val firstPreview = row.items.firstOrNull()
            val previewId = firstPreview?.id
            // A load is requested only for a loading row whose first preview has the placeholder
            // prefix. An empty row requests nothing.
            if (previewId != null && previewId.startsWith("__placeholder_")) {
                val id = row.legacyKey()
                onLoad.value.invoke(id)
            }
        }
    }

    /**
     * Only kind 4 uses arg. Any other kind outside 0..4 does nothing.
     */
    suspend fun run(arg: Any?) {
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
            4 -> syncPlaceholders(
                holder as MutableState<List<CatalogItem>>,
                item as HomeUiState,
                state as MutableState<(String) -> Unit>,
                arg as Pair<Int, Int>
            )
        }
    }

    private suspend fun syncOnce(manager: WatchPartyManager) {
        // Returning from inside withLock still releases the mutex.
        manager.mutex.withLock {
            val party = manager.partyState.value.party ?: return
            val result = manager.callRealtime<WatchPartySyncView> { client ->
                client.syncParty(party)
            }
            // The session is stopped only after a sync that returned a result with no error.
            if (result != null && result.error == null) manager.stopSession()
        }
    }

    private suspend fun restartAndSync(manager: WatchPartyManager) {
        manager.mutex.withLock {
            val party = manager.partyState.value.party ?: return
            // The session is stopped before the resync, and both happen under the same lock.
            manager.stopSession()
            manager.callRealtime<WatchPartySyncView> { client ->
                client.resyncParty(party)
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
        // A key with no list state skips the scroll, and the focus request still runs.
        lists[key]?.scrollToItem(0, 0)
        // Any exception from the focus request is discarded.
        runCatching {
            focus[key]?.requestFocus()
        }
    }

    private suspend fun retryFocus(
        focus: Map<String, FocusRequester>,
        editorState: MutableState<CollectionEditorUiState>,
        titleState: State<String?>
    ) {
        // Focus is not moved while the folder editor is shown, and a null title returns before any
        // frames are awaited.
        if (editorState.value.showFolderEditor) return
        val targetTitle = titleState.value ?: return
        // Let three frames pass before focusing
        for (i in 0 until 3) {
            withFrameNanos { }
        }
        try {
            focus[targetTitle]?.requestFocus()
        } catch (e: Exception) {
            // suppress
        }
    }
}
