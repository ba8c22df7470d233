package app.library

import com.sysalin.tv.domain.model.LibraryDeltaApplyResult
import com.sysalin.tv.domain.model.LibrarySnapshotApplyResult
import com.sysalin.tv.domain.model.LibrarySyncState

/**
 * The device side of the library sync: reads a profile's library with its pending changes and
 * takes in what the cloud library holds.
 */
interface LibraryLocalStore {
    suspend fun readState(profileId: Int): LibrarySyncState

    /** The same state under the name the pull side reads it by. */
    suspend fun loadState(profileId: Int): LibrarySyncState = readState(profileId)

    suspend fun applySnapshot(profileId: Int, page: LibrarySnapshotPage, pulledDeltaCursorEventId: Long?): LibrarySnapshotApplyResult

    suspend fun applyDeltaPage(profileId: Int, page: LibraryDeltaPage): LibraryDeltaApplyResult
}
