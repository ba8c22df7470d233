package app.library

import com.sysalin.tv.domain.model.LibrarySyncState
import com.sysalin.tv.domain.model.SavedLibraryItem

/** The whole cloud library of a profile, as the first pull reads it. */
data class LibrarySnapshotPage(val items: List<SavedLibraryItem>)

/** One change of the cloud library: [item] saved, or the title removed when [deleted]. */
data class LibraryDeltaEvent(
    val eventId: Long,
    val contentId: String,
    val contentType: String,
    val deleted: Boolean,
    val item: SavedLibraryItem?,
)

/** The cloud library's changes after a cursor, oldest first. */
data class LibraryDeltaPage(val events: List<LibraryDeltaEvent>) {
    val lastEventId: Long? get() = events.lastOrNull()?.eventId
}

/** The local state after a snapshot; [preservedLocalItems] when local changes not yet pushed were kept. */
data class LibrarySnapshotResult(val state: LibrarySyncState, val preservedLocalItems: Boolean)

/** How many of a delta page's saves and removals changed the local library. */
data class LibraryDeltaResult(val upsertsApplied: Int, val deletesApplied: Int)
