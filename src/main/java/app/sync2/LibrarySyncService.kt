/*
 * Pushes a profile's pending library changes to the remote source. syncDirty hands the work to
 * LibrarySyncJob, and pushPendingChanges performs the push from a state snapshot. readStateOnIo
 * reads local state on the IO dispatcher and returns it as a Result.
 */
package app.sync2

import android.util.Log
import app.library.LibraryLocalStore
import app.library.LibraryRemoteSource
import app.util2.AppHelpers
import com.sysalin.tv.data.local.LibraryMutationStore
import com.sysalin.tv.domain.model.LibrarySyncReducer
import com.sysalin.tv.domain.model.LibrarySyncState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * Library sync engine.
 */
class LibrarySyncService(
    internal val remote: LibraryRemoteSource,
    internal val local: LibraryLocalStore
) {
    internal val syncMutex = Mutex()

    /** Pushes the profile's pending local changes through [LibrarySyncJob]; a failure is logged and the changes wait. */
    suspend fun syncDirty(profileId: Int) = LibrarySyncJob(this, profileId).run()

    // ── Outbound: push local changes to remote ──────────────────────────

    /** Only pushes mutations. */
    internal suspend fun pushPendingChanges(profileId: Int, state: LibrarySyncState): Pair<Int, Int> {
        // With no pending mutations it returns zero counts and makes no remote calls.
        if (!state.hasPendingMutations) return 0 to 0

        // Entries whose ids pass isSrv1Transcript are left out of both the upserts and the
        // deletes.
        val upserts = LibrarySyncReducer.pendingUpsertItems(state)
            .filterNot { AppHelpers.isSrv1Transcript(it.id) }
        val deletes = state.pendingDeleteKeys
            .filterNot { AppHelpers.isSrv1Transcript(it.contentId) }

        // Upserts go before deletes. If either call throws, the clearing below is skipped, so the
        // changes stay pending.
        remote.pushItems(profileId, upserts)
        remote.deleteItems(profileId, deletes)

        // The pending set is cleared only if its revision still matches the snapshot, so edits
        // made during the push survive. The local store must be a LibraryMutationStore, or the
        // cast throws.
        val cleared = (local as LibraryMutationStore).clearPendingIfRevision(profileId, state.mutationRevision)
        if (!cleared) {
            Log.d("LibrarySyncService", "Library mutations changed during push for profile $profileId")
        }

        // The counts are taken after filtering: three upserts with one transcript id report 2.
        return upserts.size to deletes.size
    }

    suspend fun readStateOnIo(profileId: Int) = withContext(Dispatchers.IO) {
        runCatching { local.readState(profileId) }
    }

    suspend fun fetchOnIo(profileId: Int) = withContext(Dispatchers.IO) { runCatching { } }
}
