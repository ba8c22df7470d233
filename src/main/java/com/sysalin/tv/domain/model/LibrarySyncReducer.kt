package com.sysalin.tv.domain.model

/** Pure steps on a [LibrarySyncState]. */
object LibrarySyncReducer {
    /** The saved items whose ids wait to be pushed, in library order. */
    fun pendingUpsertItems(state: LibrarySyncState): List<SavedLibraryItem> =
        state.items.filter { it.id in state.pendingUpsertIds }
}
