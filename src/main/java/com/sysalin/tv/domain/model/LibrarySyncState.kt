package com.sysalin.tv.domain.model

/**
 * A profile's local library as the cloud sync sees it: the saved [items], the ids upserted and the
 * keys removed since the last push, and [mutationRevision], which grows with every local change so
 * that a push only clears what it sent. [deltaInitialized] tells whether the cloud library was
 * pulled once (then only its changes after [deltaCursorEventId] are pulled).
 */
data class LibrarySyncState(
    val items: List<SavedLibraryItem> = emptyList(),
    val pendingUpsertIds: Set<String> = emptySet(),
    val pendingDeleteKeys: List<DeleteKey> = emptyList(),
    val mutationRevision: Long = 0L,
    val deltaInitialized: Boolean = false,
    val deltaCursorEventId: Long? = null,
) {
    val hasPendingMutations: Boolean get() = pendingUpsertIds.isNotEmpty() || pendingDeleteKeys.isNotEmpty()

    /** A title removed locally, by content id and type. */
    data class DeleteKey(val contentId: String, val contentType: String)
}
