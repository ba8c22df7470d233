package com.sysalin.tv.domain.model

import app.library.LibraryDeltaEvent

/** Pure steps on a [LibrarySyncState]. */
object LibrarySyncReducer {
    /** The saved items whose ids wait to be pushed, in library order. */
    fun pendingUpsertItems(state: LibrarySyncState): List<SavedLibraryItem> =
        state.items.filter { it.id in state.pendingUpsertIds }

    /**
     * Replaces the items with the cloud's [items], keeping the titles saved or removed here that
     * were not pushed yet; delta pulls start after [timestamp], the cloud's cursor.
     */
    fun applySnapshot(state: LibrarySyncState, items: kotlin.collections.Collection<SavedLibraryItem>, timestamp: Long): LibrarySnapshotApplyResult {
        val deleted = state.pendingDeleteKeys.map { it.contentId to it.contentType }.toSet()
        val kept = pendingUpsertItems(state)
        val remote = items.filterNot { (it.id to it.type) in deleted || kept.any { k -> k.id == it.id && k.type == it.type } }
        val next = state.copy(items = kept + remote, deltaInitialized = true, deltaCursorEventId = timestamp)
        return LibrarySnapshotApplyResult(next, kept.isNotEmpty())
    }

    /**
     * Applies the cloud's changes ([LibraryDeltaEvent]s, oldest first) except to titles changed here
     * and not pushed yet, and moves the cursor past the last one.
     */
    fun applyDelta(state: LibrarySyncState, delta: kotlin.collections.Collection<Any>): LibraryDeltaApplyResult {
        val events = delta.filterIsInstance<LibraryDeltaEvent>()
        val items = state.items.toMutableList()
        var upserts = 0
        var deletes = 0
        for (event in events) {
            val pendingHere = event.contentId in state.pendingUpsertIds ||
                state.pendingDeleteKeys.any { it.contentId == event.contentId && it.contentType == event.contentType }
            if (pendingHere) continue
            val index = items.indexOfFirst { it.id == event.contentId && it.type == event.contentType }
            if (event.deleted) {
                if (index >= 0) { items.removeAt(index); deletes++ }
            } else if (event.item != null) {
                if (index >= 0) items[index] = event.item else items.add(0, event.item)
                upserts++
            }
        }
        val cursor = events.lastOrNull()?.eventId ?: state.deltaCursorEventId
        return LibraryDeltaApplyResult(state.copy(items = items, deltaCursorEventId = cursor), upserts, deletes)
    }

    /**
     * The state with its pending changes cleared once they are pushed, or null when a change came
     * after the pushed revision [clockMs], so they wait for the next push.
     */
    fun acknowledgePush(state: LibrarySyncState, clockMs: Long): LibrarySyncState? =
        if (state.mutationRevision != clockMs) null
        else state.copy(pendingUpsertIds = emptySet(), pendingDeleteKeys = emptyList())
}
