package app.data.sync

import app.sync.LibrarySyncRepository
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.ListMembershipChanges

/**
 * Library entry helpers that forward to the library repository, passing an
 * empty set for the argument the callers leave out.
 */
interface LibraryEntryOps {
    companion object {
        /**
         * Throws ClassCastException unless the receiver is also a LibrarySyncRepository;
         * updateMembership below relies on the same cast.
         */
        suspend fun LibraryEntryOps.upsertEntry(input: LibraryEntryInput) {
            (this as LibrarySyncRepository).upsertEntry(input, emptySet())
        }

        suspend fun LibraryEntryOps.updateMembership(
            input: LibraryEntryInput,
            changes: ListMembershipChanges,
        ) {
            (this as LibrarySyncRepository).applyMembershipChanges(input, changes, emptySet())
        }
    }
}
