package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.edit
import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.yield
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The watch-state stores keep their entries per profile in files, so a new process reads them back. */
@RunWith(RobolectricTestRunner::class)
class WatchStateStoresTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun progress(id: String, season: Int?, episode: Int?, position: Long, at: Long) =
        WatchProgress(id, if (season == null) "movie" else "series", id, videoId = "$id:$season:$episode",
            season = season, episode = episode, position = position, duration = 1000L, lastWatched = at)

    @Test
    fun watchProgressMergesByLastWatchedAndSurvivesARestart() = runBlocking {
        val dao = LocalDao(PreferencesStore(context))
        dao.save(1, listOf(progress("tt1", 1, 2, 500, at = 200), progress("tt2", null, null, 100, at = 100)))
        // An older entry for the same episode does not replace the newer one; another episode is its own entry.
        dao.save(1, listOf(progress("tt1", 1, 2, 50, at = 150), progress("tt1", 1, 3, 10, at = 300)))
        dao.save(2, listOf(progress("tt9", null, null, 1, at = 1)))

        val restarted = LocalDao(PreferencesStore(context))
        val recent = restarted.progressForProfile(1).first().recent
        assertEquals(setOf("tt1_s1e2", "tt1_s1e3", "tt2"), recent.keys)
        assertEquals(500L, recent.getValue("tt1_s1e2").position)

        restarted.removeWhere(1) { it.contentId == "tt1" }
        assertEquals(setOf("tt2"), restarted.progressForProfile(1).first().recent.keys)
        assertEquals(setOf("tt9"), restarted.progressForProfile(2).first().recent.keys)

        // Past 200 entries the least recently watched go to the archive; a title-level entry goes when its episodes have entries.
        dao.save(3, (1..202).map { progress("m$it", null, null, 1, at = it.toLong()) } +
            listOf(progress("tt4", 1, 1, 1, at = 500), progress("tt4", null, null, 1, at = 600)))
        val split = restarted.progressForProfile(3).first()
        assertEquals(200, split.recent.size)
        assertEquals(setOf("m1", "m2", "m3"), split.archive.keys)
        assertTrue("tt4_s1e1" in split.recent && "tt4" !in split.recent)

        // A map that can't be read counts as empty rather than failing the flow.
        PreferencesStore(context).dataStoreFor(1, LocalDao.STORE_NAME).edit { it[restarted.recentKey] = "{broken" }
        assertTrue(LocalDao(PreferencesStore(context)).progressForProfile(1).first().recent.isEmpty())
    }

    @Test
    fun aRunningProgressReaderFollowsTheArchiveStoreToo() = runBlocking {
        val dao = LocalDao(PreferencesStore(context))
        dao.save(5, listOf(progress("tt1", null, null, 1, at = 1)))
        val seen = Channel<Map<String, WatchProgress>>(Channel.UNLIMITED)
        val reader = launch { dao.readIndexed(5).collect { seen.send(it) } }
        assertEquals(setOf("tt1"), withTimeout(5_000) { seen.receive() }.keys)
        // app.sync.SyncTask kind 7 combines the archive (library) store with the progress store,
        // so an edit of the archive store alone reaches the reader.
        dao.libraryStore(5).edit { it[dao.archiveKey] = dao.json.toJson(mapOf("tt7" to progress("tt7", null, null, 1, at = 0))) }
        assertEquals(setOf("tt1", "tt7"), withTimeout(5_000) { seen.receive() }.keys)
        // A write that leaves the entries as they are (the sync cursor) passes nothing on (LambdaDispatcher kind 8).
        dao.setSyncCursor(5L, false, 5)
        delay(300)
        assertTrue(seen.tryReceive().isFailure)
        reader.cancel()
    }

    @Test
    fun watchedMarksReplaceByEpisodeAndSurviveARestart() = runBlocking {
        val store = WatchedItemsPreferences(PreferencesStore(context))
        store.addWatchedItems(listOf(
            WatchedItem("tt1", "series", "Show", 1, 1, watchedAt = 1),
            WatchedItem("tt1", "series", "Show", 1, 2, watchedAt = 2),
            WatchedItem("tt5", "movie", "Film", watchedAt = 3),
        ), 1)
        // Marking an episode again keeps one mark, the new one.
        store.addWatchedItems(listOf(WatchedItem("tt1", "series", "Show", 1, 2, watchedAt = 9)), 1)

        val restarted = WatchedItemsPreferences(PreferencesStore(context))
        assertEquals(3, restarted.getAllWatchedItems(1).first().size)
        assertEquals(9L, restarted.getAllWatchedItems(1).first().single { it.episode == 2 }.watchedAt)
        // The collector suspends, so ContentStateCollector mode 6 resumes through its frame, ItemEmitContinuation.
        assertEquals(setOf(1 to 1, 1 to 2), restarted.getWatchedEpisodes(1, "tt1").onEach { yield() }.first())

        restarted.removeWatchedEpisodes("tt1", listOf(1 to 1), 1)
        restarted.removeWatchedItem("tt5", null, null, 1)
        assertEquals(listOf(1 to 2), restarted.getWatchedEpisodes(1, "tt1").first().toList())
        assertEquals(1, restarted.getAllWatchedItems(1).first().size)
        assertTrue(restarted.getAllWatchedItems(2).first().isEmpty())

        // The fully watched series of the active profile.
        val noop = object : AuthProvider { override suspend fun onProfileRemoved(profileId: Int) {} }
        val stores = PreferencesStore(context)
        val series = WatchedSeriesStateHolder(stores, ProfileManager(ProfileDataStore(context), stores, CredentialStores.create(noop, noop, noop), context))
        series.setWatchedSeries(setOf("tt1"))
        assertEquals(setOf("tt1"), series.watchedSeries.first { it.isNotEmpty() })
    }

    @Test
    fun progressListsKeepTheLatestEpisodePerTitleNewestFirst() = runBlocking {
        val dao = LocalDao(PreferencesStore(context))
        // Two episodes watched at the same time: the later episode is the title's entry. The
        // collector suspends on each list, so each emit resumes through its frame.
        dao.save(4, listOf(progress("tt1", 1, 2, 1, at = 100), progress("tt1", 1, 3, 1, at = 100),
            progress("tt1", 1, 1, 1, at = 50), progress("tt2", null, null, 1, at = 200)))
        @Suppress("UNCHECKED_CAST")
        val perTitle = PagedFlowSource(dao.progressForProfile(4), dao, 4, 0).onEach { yield() }.first() as List<WatchProgress>
        assertEquals(listOf("tt2" to null, "tt1" to 3), perTitle.map { it.contentId to it.episode })
        @Suppress("UNCHECKED_CAST")
        val history = PagedFlowSource(dao.progressForProfile(4), dao, 4, 1).onEach { yield() }.first() as List<WatchProgress>
        assertEquals(listOf(200L, 100L, 100L, 50L), history.map { it.lastWatched })
    }

    /**
     * Through the program's store (the graph's LocalDao): a profile's progress left under the one
     * map that came before is read with the recent entries on the first read (the first commit's
     * app.sync.SyncTask kind 7 awaits the profile), then removed with storage version 1 written
     * (app.sync.ActionSuspendLambda case 12); a newer recent entry keeps its place.
     */
    @Test
    fun progressLeftUnderTheLegacyMapIsMovedOnTheFirstRead() = runBlocking {
        val app = context as com.sysalin.tv.SysalinApplication
        val dao = (app.component.b() as app.di.ServiceComponent).service50.get() as LocalDao
        val stores = dao.storeProvider
        stores.dataStoreFor(8, LocalDao.STORE_NAME).edit {
            it[WatchProgressStorage.watchProgressMapKey] = dao.json.toJson(mapOf(
                "tt1_s1e2" to progress("tt1", 1, 2, 10, at = 100), "tt2" to progress("tt2", null, null, 20, at = 50)))
            it[dao.recentKey] = dao.json.toJson(mapOf("tt1_s1e2" to progress("tt1", 1, 2, 700, at = 300)))
        }
        val recent = dao.progressForProfile(8).first().recent
        assertEquals(setOf("tt1_s1e2", "tt2"), recent.keys)
        assertEquals(700L, recent.getValue("tt1_s1e2").position)
        val stored = stores.dataStoreFor(8, LocalDao.STORE_NAME).data.first()
        assertEquals(null, stored[WatchProgressStorage.watchProgressMapKey])
        assertEquals(1, stored[WatchProgressStorage.storageVersionKey])
    }

    /** An episode marked unwatched no longer reads as watched from the last read (the shuffle's check). */
    @Test
    fun anUnwatchedEpisodeLeavesTheLastReadProgress() = runBlocking {
        val app = context as com.sysalin.tv.SysalinApplication
        val repository = (app.component.b() as app.di.ServiceComponent).service97.get() as app.sync.WatchProgressRepository2
        val profileId = repository.profileManager.activeProfileId.value
        repository.saveAll(listOf(progress("tt6", 1, 1, 1000, at = 100)))
        repository.observeProgress(profileId, "tt6", null).first()
        assertEquals(true, repository.progressForIfCached("tt6:1:1", 1))
        repository.markUnwatched("tt6", null, listOf(1 to 1))
        repository.observeProgress(profileId, "tt6", null).first()
        assertEquals(null, repository.progressForIfCached("tt6:1:1", 1))
    }
}
