package app.sync2

import app.library.LibraryRemoteSource
import com.sysalin.tv.data.local.LibraryMutationStore
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.domain.model.LibrarySyncState
import com.sysalin.tv.domain.model.SavedLibraryItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Local library changes wait in the store until a push sends them; server titles never leave the device. */
@RunWith(RobolectricTestRunner::class)
class LibraryPushTest {
    private val store = LibraryMutationStore(PreferencesStore(RuntimeEnvironment.getApplication()))

    /** Records what the backend receives; [duringPush] runs inside the first push, as a concurrent edit would. */
    private inner class Remote(val duringPush: suspend () -> Unit = {}) : LibraryRemoteSource {
        val pushed = ArrayList<String>()
        val deleted = ArrayList<String>()
        override suspend fun pushItems(profileId: Int, items: List<SavedLibraryItem>) { pushed += items.map { it.id }; duringPush() }
        override suspend fun deleteItems(profileId: Int, keys: List<LibrarySyncState.DeleteKey>) { deleted += keys.map { it.contentId } }
    }

    @Test
    fun pushSendsPendingChangesOnceAndSkipsServerTitles() = runBlocking {
        store.addItem(SavedLibraryItem("tt1", "movie", "Film"), 1)
        store.addItem(SavedLibraryItem("tt2", "movie", "Other"), 1)
        store.addItem(SavedLibraryItem("srv1:c:9", "movie", "Home video"), 1)
        store.removeItem("tt2", "movie", 1)
        val remote = Remote()
        LibrarySyncService(remote, store).syncDirty(1)
        assertEquals(listOf("tt1"), remote.pushed)
        assertEquals(listOf("tt2"), remote.deleted)
        assertFalse(store.readState(1).hasPendingMutations)

        // Nothing new: a second push sends nothing.
        LibrarySyncService(remote, store).syncDirty(1)
        assertEquals(listOf("tt1"), remote.pushed)
    }

    @Test
    fun aChangeMadeDuringAPushWaitsForTheNextOne() = runBlocking {
        store.addItem(SavedLibraryItem("tt1", "movie", "Film"), 1)
        val remote = Remote(duringPush = { store.addItem(SavedLibraryItem("tt3", "series", "Show"), 1) })
        LibrarySyncService(remote, store).syncDirty(1)
        assertTrue(store.readState(1).hasPendingMutations)
        assertTrue("tt3" in store.readState(1).pendingUpsertIds)
    }
}
