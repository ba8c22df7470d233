/*
 * Exercises the Ixrivo library sync against a mock server whose answers change with mutable
 * fields, checking the requests made and the snapshot stored for the profile. A request without
 * bearer tokS, or any request once refused is set, gets a 403 carrying an error_description.
 * Otherwise fixed paths return the activity times, the full movie, show and anime listings, a
 * date_from delta and the paused playback. openConnectedTrackingPage signs in directly and waits
 * for the sync row. syncNow clears the paths, clicks that row and waits for a new finished state
 * and an expected text, and stored decodes the saved snapshot.
 */
package app.ixrivo

import android.content.Context
import androidx.compose.ui.platform.ComposeScreen
import app.di.ServiceComponent
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.PreferencesStore
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.openRoute
import testutil.waitForTimed

/**
 * The Ixrivo account's sync now on the tracking page (route "trakt"): the first sync stores the
 * whole library with its paused sessions; later ones fetch only what Ixrivo's activity times say
 * changed; a refused request shows Ixrivo's reason (its error_description) and keeps the stored library.
 * Ixrivo's keys are snake_case (paused_at, last_watched_at).
 */
@RunWith(RobolectricTestRunner::class)
class IxrivoSyncTest {
    /**
     * Returned by /sync/activities; tests change it so that a later sync sees what moved.
     */
    private var activities = """{"all":"t1","movies":{"completed":"c1"}}"""
    private var refused = false
    /**
     * When true, the full movie listing leaves out Gone.
     */
    private var goneRemoved = false
    /**
     * Paths in request order; syncNow clears it, so each sync's requests can be compared as a
     * whole list.
     */
    private val paths = mutableListOf<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                paths += path
                if (refused || request.getHeader("Authorization") != "Bearer tokS") {
                    return MockResponse().setResponseCode(403).setBody("""{"error":"forbidden","error_description":"Ixrivo refused the sync"}""")
                }
                // The date_from=t1 delta reports Film as completed; an unlisted path returns a 404
                // from inside the when.
                return MockResponse().setBody(when (path) {
                    "/sync/activities" -> activities
                    "/sync/all-items/movies" -> """{"movies":[${movie(7, "Film", "watching")}${if (goneRemoved) "" else "," + movie(8, "Gone", "hold")}]}"""
                    "/sync/all-items/shows" -> """{"shows":[{"show":{"title":"Series","ids":{"ixrivo":9}},"status":"watching"}]}"""
                    "/sync/all-items/anime" -> "{}"
                    "/sync/all-items?date_from=t1" -> """{"movies":[${movie(7, "Film", "completed")}]}"""
                    "/sync/playback" -> """[{"id":5,"progress":40.0,"paused_at":"p5","movie":{"title":"Film","ids":{"ixrivo":7}}}]"""
                    else -> return MockResponse().setResponseCode(404)
                })
            }
        }
        start()
    }

    /**
     * Builds one listing item whose last_watched_at is "w" plus the id, so Film gets w7.
     */
    private fun movie(id: Int, title: String, status: String) = """{"movie":{"title":"$title","ids":{"ixrivo":$id}},"status":"$status","last_watched_at":"w$id"}"""

    @After
    fun stop() = server.shutdown()

    private val graph get() = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    /**
     * Returns the profile id once it is set, so tests can read that profile's snapshot.
     */
    private fun openConnectedTrackingPage(): Int {
        RuntimeEnvironment.getApplication().getSharedPreferences("ixrivo", Context.MODE_PRIVATE).edit()
            .putString("base_url", server.url("/").toString().trimEnd('/')).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openRoute(activity, "trakt", 21)
        val store = graph.service20.get() as IxrivoAuthStore
        waitForTimed { store.currentState.profileId >= 0 }
        store.updateIfMatching("tokS", store.currentState.toKey(), IxrivoStoredAuthMetadata(username = "ixs"))
        waitForTimed { ComposeScreen.findClickable("Ixrivo sync now") != null }
        return store.currentState.profileId
    }

    private fun syncNow(expected: String) {
        paths.clear()
        val sync = graph.service172.get() as CacheRepository
        // Captured so the wait needs a different state object rather than the finished state of
        // the previous sync.
        val before = sync.syncState.value
        assertTrue(ComposeScreen.click("Ixrivo sync now"))
        // Needs both a new, non-loading state and the expected text, which is either a status or
        // an error message.
        waitForTimed { sync.syncState.value.let { it !== before && !it.isLoading } && expected in ComposeScreen.texts() }
    }

    private fun stored(profileId: Int): IxrivoSyncSnapshot {
        // The !! fails if no snapshot is stored; the default Json used here rejects unknown keys.
        val text = runBlocking { IxrivoStore(graph.service24.get() as PreferencesStore).getSyncSnapshot(profileId) }!!
        return Json.decodeFromString(IxrivoSyncSnapshot.serializer(), text)
    }

    /**
     * Maps each entry's movie or show title to the API string of its status.
     */
    private fun IxrivoSyncSnapshot.statuses() = entries.associate { it.movieOrShow?.title to it.status?.apiValue }

    @Test
    fun syncNowStoresTheLibraryAndItsPausedSessions() {
        val profileId = openConnectedTrackingPage()
        syncNow("Ixrivo status synced")
        val snapshot = stored(profileId)
        // Three entries come from the movie and show listings; the empty anime answer adds none.
        assertEquals(mapOf("Film" to "watching", "Gone" to "hold", "Series" to "watching"), snapshot.statuses())
        assertEquals(listOf(5L to "p5"), snapshot.playback.map { it.id to it.pausedAt })
        assertEquals("w7", snapshot.entries.first { it.movieOrShow?.title == "Film" }.lastWatchedAt)
        // The watermark is the "all" activity time of this sync.
        assertEquals("t1", snapshot.watermark)
    }

    @Test
    fun laterSyncsFetchOnlyWhatTheActivityTimesSayChanged() {
        val profileId = openConnectedTrackingPage()
        syncNow("Ixrivo status synced")
        // Nothing changed: only the activity times are read.
        syncNow("Ixrivo status synced")
        // With the activity times unchanged, only the activities request is made.
        assertEquals(listOf("/sync/activities"), paths)
        // A completed time moved: the changes since the watermark are merged in.
        activities = """{"all":"t2","movies":{"completed":"c2"}}"""
        syncNow("Ixrivo status synced")
        // The delta is asked from the previous watermark t1, and only Film's status changes.
        assertEquals(listOf("/sync/activities", "/sync/all-items?date_from=t1"), paths)
        assertEquals(mapOf("Film" to "completed", "Gone" to "hold", "Series" to "watching"), stored(profileId).statuses())
        assertEquals("t2", stored(profileId).watermark)
        // A removal time moved: what left Ixrivo's full listing is dropped.
        activities = """{"all":"t3","movies":{"completed":"c2","removed_from_list":"r1"}}"""
        goneRemoved = true
        // Gone is now missing from the listing and is expected to leave the stored library.
        syncNow("Ixrivo status synced")
        assertEquals(mapOf("Film" to "completed", "Series" to "watching"), stored(profileId).statuses())
    }

    @Test
    fun anAutomaticRefreshSkipsARecentSyncButAUsersRuns() {
        openConnectedTrackingPage()
        syncNow("Ixrivo status synced")
        val sync = graph.service172.get() as CacheRepository
        paths.clear()
        // An automatic refresh right after a sync makes no request at all.
        runBlocking { sync.refresh(app.tracking.AddonRefreshRequest.AUTOMATIC) }
        assertEquals(emptyList<String>(), paths)
        runBlocking { sync.refresh(app.tracking.AddonRefreshRequest.USER_INITIATED) }
        // A user refresh runs, but with unchanged times it reads only the activities.
        assertEquals(listOf("/sync/activities"), paths)
    }

    @Test
    fun aRefreshThatWaitedOnAnotherRunsNoSyncOfItsOwn() {
        openConnectedTrackingPage()
        syncNow("Ixrivo status synced")
        val sync = graph.service172.get() as CacheRepository
        paths.clear()
        runBlocking {
            // Two concurrent user refreshes; the single activities request asserted below means
            // the second one waited and did not sync again.
            List(2) { launch { sync.refresh(app.tracking.AddonRefreshRequest.USER_INITIATED) } }.joinAll()
        }
        assertEquals(listOf("/sync/activities"), paths)
    }

    @Test
    fun aRefusedSyncShowsWhyAndKeepsTheStoredLibrary() {
        val profileId = openConnectedTrackingPage()
        syncNow("Ixrivo status synced")
        // From here on every request is refused, even though the activity times show a change.
        refused = true
        activities = """{"all":"t2","movies":{"completed":"c2"}}"""
        syncNow("Ixrivo refused the sync")
        // After the refusal the watermark is still t1 and all three entries are kept.
        assertEquals("t1", stored(profileId).watermark)
        assertEquals(3, stored(profileId).entries.size)
    }
}
