// PLACEHOLDER: stands in for the interface of app.data.sync.LibraryEntryOps (src/main/java/app/data/sync/LibraryEntryOps.kt, left out: its companion helpers cast to the left-out app.sync.LibrarySyncRepository); delete this file when that file comes into the build.
package app.data.sync

import kotlinx.coroutines.flow.Flow

interface LibraryEntryOps {
    /** The saved library items (LibrarySyncRepository keeps them as listEntries); the account screen counts them. */
    fun observeItems(): Flow<List<*>>
}
