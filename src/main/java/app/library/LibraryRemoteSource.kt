package app.library

import com.sysalin.tv.domain.model.LibrarySyncState
import com.sysalin.tv.domain.model.SavedLibraryItem

/**
 * The backend side of the library sync: receives a profile's changed and removed titles, and hands
 * out its cloud library (whole, or its changes after an event id).
 */
interface LibraryRemoteSource {
    suspend fun pushItems(profileId: Int, items: List<SavedLibraryItem>)

    suspend fun deleteItems(profileId: Int, keys: List<LibrarySyncState.DeleteKey>)

    /** The id of the cloud library's latest change; null when it has none. */
    suspend fun getDeltaCursor(profileId: Int): Long?

    suspend fun pullSnapshot(profileId: Int, pageSize: Int): LibrarySnapshotPage

    suspend fun pullDelta(profileId: Int, sinceEventId: Long?, limit: Int): LibraryDeltaPage
}
