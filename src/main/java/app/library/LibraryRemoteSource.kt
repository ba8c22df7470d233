package app.library

import com.sysalin.tv.domain.model.LibrarySyncState
import com.sysalin.tv.domain.model.SavedLibraryItem

/** The backend side of the library sync: receives a profile's changed and removed titles. */
interface LibraryRemoteSource {
    suspend fun pushItems(profileId: Int, items: List<SavedLibraryItem>)

    suspend fun deleteItems(profileId: Int, keys: List<LibrarySyncState.DeleteKey>)
}
