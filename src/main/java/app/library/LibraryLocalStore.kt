package app.library

import com.sysalin.tv.domain.model.LibrarySyncState

/** The device side of the library sync: reads a profile's library with its pending changes. */
interface LibraryLocalStore {
    suspend fun readState(profileId: Int): LibrarySyncState
}
