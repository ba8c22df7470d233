package app.data.sync

import app.sync.LibrarySyncRepository
import app.tracking.TrackingMembershipApplyResult
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.ListMembershipChanges
import kotlinx.coroutines.flow.Flow

/**
 * Library entry helpers that forward to the library repository, passing an
 * empty set for the argument the callers leave out.
 */
interface LibraryEntryOps {
    /** The library's entries from its current source; the account screen counts them. */
    fun observeItems(): Flow<List<*>>

    companion object {
        /**
         * Throws ClassCastException unless the receiver is also a LibrarySyncRepository;
         * updateMembership below relies on the same cast.
         */
        suspend fun LibraryEntryOps.upsertEntry(input: LibraryEntryInput): TrackingMembershipApplyResult =
            (this as LibrarySyncRepository).updateMembership(input, emptySet())

        suspend fun LibraryEntryOps.updateMembership(
            input: LibraryEntryInput,
            changes: ListMembershipChanges,
        ) {
            (this as LibrarySyncRepository).applyMembershipChanges(input, changes, emptySet())
        }
    }
}
