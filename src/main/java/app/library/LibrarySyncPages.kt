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
