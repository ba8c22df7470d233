package app.sync5

import app.di.ServiceComponent
import app.profile.ProfileManager
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.LocalDao
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServerWatchStateImportTest {
    /**
     * Through the program: the sync the application starts (WatchSyncManager.startSync, the first commit's FlowLambda 0
     * collecting with app.sync.ActionHandler 12) marks a loaded title of a server that imports watch state watched.
     */
    @Test
    fun aServerTitlePlayedThereIsMarkedWatchedHere(): Unit = runBlocking {
        val (watched, profileId, changes) = serverSync()
        withTimeout(10_000) {
            changes.emit(ServerTitleState(Meta("srv1:c1:m1", ContentType.MOVIE, "Den Movie"), listOf(ServerUserState("m1", 0, 0, true, 5_000L, null, null, null))))
            watched.getAllWatchedItems(profileId).first { items -> items.any { it.contentId == "srv1:c1:m1" && it.watchedAt == 5_000L } }
        }
    }

    /** Unplayed there, a movie marked watched here loses its mark (the first commit's removeWatchedKey) and no other mark goes. */
    @Test
    fun aServerMovieUnplayedThereLosesItsMarkHere(): Unit = runBlocking {
        val (watched, profileId, changes) = serverSync()
        watched.addWatchedItems(listOf(WatchedItem("srv1:c1:m1", "movie", "Den Movie", watchedAt = 1L), WatchedItem("tt5", "movie", "Other", watchedAt = 1L)), profileId)
        withTimeout(10_000) {
            changes.emit(ServerTitleState(Meta("srv1:c1:m1", ContentType.MOVIE, "Den Movie"), listOf(ServerUserState("m1", 0, 0, false, null, null, null, null))))
            watched.getAllWatchedItems(profileId).first { items -> items.map { it.contentId } == listOf("tt5") }
        }
    }

    /**
     * A server movie's progress is stored only when it was played there after the stored entry: the stored one is read
     * through the first commit's CombinedSettingsFlow case 4 (ContentStateCollector mode 5 over MappedFlow variant 8).
     */
    @Test
    fun aServerMoviesProgressReplacesOnlyAnOlderStoredEntry(): Unit = runBlocking {
        val (_, profileId, changes) = serverSync()
        val app = RuntimeEnvironment.getApplication() as SysalinApplication
        val dao = (app.component.b() as ServiceComponent).service50.get() as LocalDao
        dao.save(profileId, listOf(WatchProgress("srv1:c1:m1", "movie", "Den Movie", videoId = "m1", position = 1_000L, duration = 10_000L, lastWatched = 5_000L)))
        val movie = Meta("srv1:c1:m1", ContentType.MOVIE, "Den Movie")
        withTimeout(10_000) {
            changes.emit(ServerTitleState(movie, listOf(ServerUserState("m1", 4_000L, 10_000L, false, 5_000L, null, null, null))))
            changes.emit(ServerTitleState(Meta("srv1:c1:m2", ContentType.MOVIE, "Other"), listOf(ServerUserState("m2", 2_000L, 10_000L, false, 5_000L, null, null, null))))
            dao.progressForProfile(profileId).first { it.recent.containsKey("srv1:c1:m2") }
            assertEquals(1_000L, dao.load(profileId).getValue("srv1:c1:m1").position)
            changes.emit(ServerTitleState(movie, listOf(ServerUserState("m1", 7_000L, 10_000L, false, 6_000L, null, null, null))))
            dao.progressForProfile(profileId).first { it.recent["srv1:c1:m1"]?.position == 7_000L }
        }
    }

    /** A jellyfin server that imports watch state, its catalog loaded, and the sync listening for its titles. */
    private suspend fun serverSync(): Triple<WatchedItemsPreferences, Int, kotlinx.coroutines.flow.MutableSharedFlow<ServerTitleState>> {
        val app = RuntimeEnvironment.getApplication() as SysalinApplication
        val graph = app.component.b() as ServiceComponent
        val profileId = (graph.profileManagerProvider.get() as ProfileManager).activeProfileId.value
        val connection = ServerConnection("c1", "jellyfin", "Den", "http://localhost/", "r1", "u1", "user", "ref1", importWatchState = true)
        app.getSharedPreferences("media_servers", 0).edit()
            .putString("servers:$profileId", Json.encodeToString(StoredServers.serializer(), StoredServers(listOf(connection), mapOf("ref1" to "t")))).commit()
        (graph.service17.get() as CatalogRepository).refresh()
        val changes = app.watchSyncManager.catalog.changes
        withTimeout(10_000) { changes.subscriptionCount.first { it > 0 } }
        return Triple(graph.service51.get() as WatchedItemsPreferences, profileId, changes)
    }
}
