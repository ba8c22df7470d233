/*
 * Checks that scrobble commands dispatched through ScrobbleCoordinator reach a mock Ixrivo server
 * with the expected bodies and update the stored sync snapshot. The test seeds the profile's
 * snapshot with an entry whose ids link IMDb tt7 to Ixrivo id 7, then signs in. It waits until
 * Ixrivo is among the coordinator's scrobble sources and sends START, PAUSE and STOP in turn.
 * After each command it reads the snapshot back from preferences: the paused session appears after
 * PAUSE and is gone after STOP, when the entry gains a watched time.
 */
package app.ixrivo

import android.content.Context
import app.di.ServiceComponent
import app.tracking.MediaType2
import app.tracking.PlayerCommand
import app.tracking.ScrobbleCoordinator
import app.tracking.SyncProvider
import app.tracking.TrackingExternalIds
import app.tracking.TrackingMediaReference
import app.tracking.TrackingScrobbleEvent
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.PreferencesStore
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
import testutil.waitForTimed

/**
 * A played title scrobbles to a connected Ixrivo through the app's scrobble dispatch (the player's
 * ScrobbleCoordinator): the player's IMDb id gains the Ixrivo id of the synced library entry, a
 * pause keeps Ixrivo's paused session and a finished stop ends it and marks the entry watched.
 */
@RunWith(RobolectricTestRunner::class)
class IxrivoScrobbleTest {
    /**
     * Keeps the last body per path; a later request to the same path overwrites it.
     */
    private val bodies = mutableMapOf<String, String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                // Read here because readUtf8 consumes the recorded body buffer.
                bodies[path] = request.body.readUtf8()
                val film = """"movie":{"title":"Film","ids":{"ixrivo":7,"imdb":"tt7"}}"""
                // Every action answers with the same film; pause adds session id 11, which the
                // test later expects in the stored playback, and stop reports a scrobble with a
                // watched_at time.
                return when (path) {
                    "/scrobble/start" -> MockResponse().setBody("""{"action":"start","progress":10.0,$film}""")
                    "/scrobble/pause" -> MockResponse().setBody("""{"id":11,"action":"pause","progress":40.0,$film}""")
                    "/scrobble/stop" -> MockResponse().setBody("""{"action":"scrobble","progress":95.0,"watched_at":"2026-01-02T03:04:05Z",$film}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        start()
    }

    @After
    fun stop() = server.shutdown()

    private val graph get() = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    @Test
    fun aPlayedTitleScrobblesToAConnectedIxrivo() = runBlocking {
        RuntimeEnvironment.getApplication().getSharedPreferences("ixrivo", Context.MODE_PRIVATE).edit()
            .putString("base_url", server.url("/").toString().trimEnd('/')).commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val store = graph.service20.get() as IxrivoAuthStore
        waitForTimed { store.currentState.profileId >= 0 }
        val profileId = store.currentState.profileId
        // A separate IxrivoStore over the graph's PreferencesStore, used to seed and read back the
        // profile's snapshot.
        val ixrivoStore = IxrivoStore(graph.service24.get() as PreferencesStore)
        val json = Json { ignoreUnknownKeys = true }
        val synced = IxrivoSyncSnapshot(isInitialized = true, entries = listOf(
            IxrivoLibraryEntry(mediaType = MediaType.MOVIES, movie = json.decodeFromString(IxrivoMedia.serializer(), """{"title":"Film","ids":{"ixrivo":7,"imdb":"tt7"}}"""))))
        // Seeded before sign-in, so the library entry is already stored when the account connects.
        ixrivoStore.saveSyncState(profileId, json.encodeToString(IxrivoSyncSnapshot.serializer(), synced))
        store.updateIfMatching("tokS", store.currentState.toKey(), IxrivoStoredAuthMetadata(username = "ixs"))
        val coordinator = graph.service140.get() as ScrobbleCoordinator
        // Waits for Ixrivo to register as a scrobble source before the dispatches below.
        waitForTimed { coordinator.providerRegistry.scrobbleSources.any { it.providerId == SyncProvider.IXRIVO } }

        // The player's reference carries only the IMDb id, so Ixrivo id 7 in the request has to
        // come from the seeded entry.
        val film = TrackingMediaReference(MediaType2.MOVIE, "Film", 2020, TrackingExternalIds(imdb = "tt7"), null)
        // Reads and decodes the stored snapshot on every call; the !! fails the test if none is
        // stored.
        fun stored() = json.decodeFromString(IxrivoSyncSnapshot.serializer(), runBlocking { ixrivoStore.getSyncSnapshot(profileId) }!!)

        // START is expected to return no provider ids, and its body joins the IMDb id with Ixrivo
        // id 7 and the year, without an action field.
        assertEquals(emptyList<SyncProvider>(), coordinator.dispatch(PlayerCommand.START, TrackingScrobbleEvent(film, 10.0)).map { it.providerId })
        assertEquals("""{"progress":10.0,"movie":{"title":"Film","year":2020,"ids":{"ixrivo":7,"imdb":"tt7"}}}""", bodies["/scrobble/start"])

        coordinator.dispatch(PlayerCommand.PAUSE, TrackingScrobbleEvent(film, 40.0))
        // The pause answer's id 11 and progress 40 become the single stored playback session.
        assertEquals(listOf(11L to 40.0), stored().playback.map { it.id to it.progress })

        coordinator.dispatch(PlayerCommand.STOP, TrackingScrobbleEvent(film, 95.0))
        // A stop at 95 clears the paused session and stamps the only entry with the answer's
        // watched_at.
        assertTrue(stored().playback.isEmpty())
        assertEquals("2026-01-02T03:04:05Z", stored().entries.single().lastWatchedAt)
    }
}
