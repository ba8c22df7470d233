/*
 * Tests LibrarySyncService and LibrarySyncRepository against an in-memory Remote that records
 * pushes, deletes and delta cursors. The Remote also serves a cloud snapshot and an event list.
 * The store is a real LibraryMutationStore over the app's preferences, and every check reads it
 * back for profile 1. A push must send each pending change once, hold back the srv1 title and
 * leave a change made during the push pending. A sync takes the snapshot once and pushes after it,
 * then reads only events after the stored cursor. The repository keeps local changes stored until
 * the first pull.
 */
package app.sync2

import app.auth.AuthManager
import app.credentials.CredentialStores
import app.library.LibraryDeltaEvent
import app.library.LibraryDeltaPage
import app.library.LibraryRemoteSource
import app.library.LibrarySnapshotPage
import app.profile.AuthProvider
import app.profile.ProfileManager
import app.sync.LibrarySyncRepository
import app.tracking.TrackingProviderRegistry
import com.sysalin.tv.data.local.LibraryMutationStore
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibrarySyncState
import com.sysalin.tv.domain.model.SavedLibraryItem
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemoryCodeVerifierCache
import io.github.jan.supabase.auth.MemorySessionManager
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.createSupabaseClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Local library changes wait in the store until a push sends them; server titles never leave the
 * device. A sync pulls the cloud library first (whole once, then its changes) and pushes after.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryPushTest {
    /**
     * Every state check below reads this store back for profile 1.
     */
    private val store = LibraryMutationStore(PreferencesStore(RuntimeEnvironment.getApplication()))

    /** Records what the backend receives; [duringPush] runs inside the first push, as a concurrent edit would. */
    private inner class Remote(val duringPush: suspend () -> Unit = {}) : LibraryRemoteSource {
        // Ids of pushed items in call order; when a second push adds nothing, the test knows
        // nothing was resent.
        val pushed = ArrayList<String>()
        val deleted = ArrayList<String>()
        val cloud = ArrayList<SavedLibraryItem>()
        val events = ArrayList<LibraryDeltaEvent>()
        // The sinceEventId of each delta call, so a test can see which cursor each pull used.
        val deltaRequests = ArrayList<Long?>()
        // duringPush runs after the ids are recorded, so an edit made there happens while the push
        // is still in progress.
        override suspend fun pushItems(profileId: Int, items: List<SavedLibraryItem>) { pushed += items.map { it.id }; duringPush() }
        override suspend fun deleteItems(profileId: Int, keys: List<LibrarySyncState.DeleteKey>) { deleted += keys.map { it.contentId } }
        // The cursor is the last event's id, or null when there are no events.
        override suspend fun getDeltaCursor(profileId: Int): Long? = events.lastOrNull()?.eventId
        override suspend fun pullSnapshot(profileId: Int, pageSize: Int) = LibrarySnapshotPage(cloud.toList())
        // Returns the events after the cursor, or all of them for a null cursor, capped at limit.
        override suspend fun pullDelta(profileId: Int, sinceEventId: Long?, limit: Int): LibraryDeltaPage {
            deltaRequests += sinceEventId
            return LibraryDeltaPage(events.filter { sinceEventId == null || it.eventId > sinceEventId }.take(limit))
        }
    }

    @Test
    fun pushSendsPendingChangesOnceAndSkipsServerTitles() = runBlocking {
        // Three adds and then a removal of tt2: tt1 should be pushed, tt2 deleted and the srv1
        // title held back.
        store.addItem(SavedLibraryItem("tt1", "movie", "Film"), 1)
        store.addItem(SavedLibraryItem("tt2", "movie", "Other"), 1)
        store.addItem(SavedLibraryItem("srv1:c:9", "movie", "Home video"), 1)
        store.removeItem("tt2", "movie", 1)
        val remote = Remote()
        LibrarySyncService(remote, store).syncDirty(1)
        assertEquals(listOf("tt1"), remote.pushed)
        assertEquals(listOf("tt2"), remote.deleted)
        // No pending changes remain once both lists have gone out.
        assertFalse(store.readState(1).hasPendingMutations)
        // A push before any pull starts delta tracking (LibrarySyncJob).
        assertTrue(store.readState(1).deltaInitialized)

        // Nothing new: a second push sends nothing.
        LibrarySyncService(remote, store).syncDirty(1)
        // Still only tt1, since the first sync cleared the pending set.
        assertEquals(listOf("tt1"), remote.pushed)
    }

    @Test
    fun aChangeMadeDuringAPushWaitsForTheNextOne() = runBlocking {
        store.addItem(SavedLibraryItem("tt1", "movie", "Film"), 1)
        // The add of tt3 happens inside the push of tt1.
        val remote = Remote(duringPush = { store.addItem(SavedLibraryItem("tt3", "series", "Show"), 1) })
        LibrarySyncService(remote, store).syncDirty(1)
        // tt3 is still pending after the push ends, so finishing a push does not drop a change
        // that push did not send.
        assertTrue(store.readState(1).hasPendingMutations)
        assertTrue("tt3" in store.readState(1).pendingUpsertIds)
    }

    @Test
    fun aSyncPullsTheCloudLibraryOnceThenOnlyItsChangesKeepingUnpushedTitles() = runBlocking {
        val remote = Remote()
        // The cloud holds tt5 and tt6, and the event log holds one event, id 7, for tt6.
        remote.cloud += SavedLibraryItem("tt5", "movie", "Cloud film")
        remote.cloud += SavedLibraryItem("tt6", "series", "Cloud show")
        remote.events += LibraryDeltaEvent(7, "tt6", "series", false, SavedLibraryItem("tt6", "series", "Cloud show"))
        // tt1 exists only on the device and has not been pushed.
        store.addItem(SavedLibraryItem("tt1", "movie", "Local film"), 1)
        val service = LibrarySyncService(remote, store)

        val first = service.syncLibrary(1).getOrThrow()
        // The first sync takes the snapshot path and keeps the local tt1 next to the cloud titles.
        assertTrue(first.usedSnapshot && first.preservedLocalItems)
        assertEquals(setOf("tt1", "tt5", "tt6"), store.readState(1).items.map { it.id }.toSet())
        // The unpushed local title went up after the pull; the delta pull started at the snapshot's cursor.
        assertEquals(listOf("tt1"), remote.pushed)
        // One delta request, from cursor 7, which was the last event id when the snapshot was
        // taken.
        assertEquals(listOf<Long?>(7), remote.deltaRequests)

        // Later syncs read only the changes after the cursor: a removal elsewhere removes it here.
        remote.events += LibraryDeltaEvent(8, "tt5", "movie", true, null)
        val second = service.syncLibrary(1).getOrThrow()
        assertFalse(second.usedSnapshot)
        assertEquals(1, second.appliedDeletes)
        // The second pull still starts at 7, the cursor stored by the first sync, and receives
        // only event 8.
        assertEquals(listOf<Long?>(7, 7), remote.deltaRequests)
        assertEquals(setOf("tt1", "tt6"), store.readState(1).items.map { it.id }.toSet())
        // The stored cursor moves to the last applied event.
        assertEquals(8L, store.readState(1).deltaCursorEventId)
    }

    @Test
    fun aSignedInRepositoryPushesLocalChangesOnlyAfterTheFirstPull() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val prefs = PreferencesStore(context)
        // An auth provider that does nothing on profile removal, used for all three credential
        // stores.
        val noop = object : AuthProvider { override suspend fun onProfileRemoved(profileId: Int) {} }
        val profiles = ProfileManager(ProfileDataStore(context), prefs, CredentialStores.create(noop, noop, noop), context)
        // A Supabase client with in-memory session and verifier caches and automatic refresh
        // turned off.
        val client = createSupabaseClient("http://localhost:9", "local-key") {
            install(Auth) { sessionManager = MemorySessionManager(); codeVerifierCache = MemoryCodeVerifierCache(); alwaysAutoRefresh = false }
        }
        val auth = AuthManager(client.auth)
        withTimeout(30_000) { auth.authState.first { it == AuthState.SignedOut } }
        // The auth state is set directly to a full account instead of going through a sign-in.
        auth.mutableAuthState.value = AuthState.FullAccount("u1", "viewer@example.org")
        val remote = Remote()
        val service = LibrarySyncService(remote, store)
        // The repository uses the same store and service, so its pushes and the test's sync share
        // one pending state.
        val repository = LibrarySyncRepository(context, store, TraktSettingsDataStore(prefs, profiles), service, auth,
            object : app.data.sync.StreamSource {}, TrackingProviderRegistry(emptySet()), profiles)

        // Before any pull the change stays stored: nothing is pushed.
        repository.updateMembership(LibraryEntryInput("local", "tt1", "movie", "Film"), emptySet())
        // Half a second with no push: withTimeoutOrNull returns null because the loop never ends.
        assertEquals(null, withTimeoutOrNull(500) { while (remote.pushed.isEmpty()) delay(10) })
        assertTrue(store.readState(1).hasPendingMutations)

        // The first pull sends it; from then on a change goes up at once.
        service.syncLibrary(1).getOrThrow()
        // The first sync sends the held tt1.
        assertEquals(listOf("tt1"), remote.pushed)
        repository.updateMembership(LibraryEntryInput("local", "tt2", "series", "Show"), emptySet())
        // After the first pull the repository pushes tt2 by itself, which ends the loop.
        withTimeout(30_000) { while ("tt2" !in remote.pushed) delay(10) }
    }
}
