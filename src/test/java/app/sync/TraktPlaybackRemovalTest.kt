/*
 * Drives the real app under Robolectric against two local servers: a mock Trakt that lists one
 * paused movie playback until a DELETE for it arrives, and a local addon serving one movie
 * catalog. The test points the Trakt base URL at the mock, saves a Trakt token, and sets the
 * profile's progress source to TRAKT. It then renders the home screen and waits for Continue
 * Watching to show the film. Removing the card through its options must empty the row and leave
 * exactly one recorded DELETE path. The dispatcher and the deleted list are state shared between
 * the server's thread and the test.
 */
package app.sync

import addonserver.LocalAddonServer
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.di.ServiceComponent
import app.home.HomeViewModel
import app.home.InProgressItem
import app.home.renderHomeScreen
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto
import androidx.datastore.preferences.core.edit
import java.time.Instant
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitFor
import testutil.waitForTimed

/** A profile whose progress comes from Trakt: removing a paused title from home's Continue Watching deletes its Trakt playback. */
@RunWith(RobolectricTestRunner::class)
class TraktPlaybackRemovalTest {
    /**
     * Paths of DELETE requests the mock received. It is copy-on-write because the dispatcher
     * appends from the server's thread while the test reads it.
     */
    private val deleted = CopyOnWriteArrayList<String>()
    /**
     * An ISO-8601 instant one hour before the test starts, used as the playback's paused_at.
     */
    private val hourAgo = Instant.now().minusSeconds(3600).toString()
    private val trakt = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                // Any DELETE is answered 204 and its path recorded. The next branch reads this
                // list, so once the playback is deleted the listing turns empty.
                request.method == "DELETE" -> MockResponse().setResponseCode(204).also { deleted += request.path!! }
                // The playback list holds the movie (id 8, progress 20.0, IMDb tt7) only while its
                // delete path is absent, so a read after Remove returns the empty array.
                request.path == "/sync/playback" && "/sync/playback/8" !in deleted -> MockResponse().setBody(
                    """[{"id":8,"progress":20.0,"paused_at":"$hourAgo","type":"movie","movie":{"title":"Film","ids":{"imdb":"tt7"}}}]"""
                )
                else -> MockResponse().setBody("[]")
            }
        }
        // Started during construction so trakt.url can be read when the test stores it in
        // preferences.
        start()
    }
    /**
     * A local addon with one movie catalog whose only title differs from the paused film, so the
     * film in the row can be told apart from catalog content.
     */
    private val addon = LocalAddonServer(JSONObject("""{
        "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["movie"], "resources": ["catalog"],
            "catalogs": [{"type": "movie", "id": "top", "name": "Top Movies"}]},
        "metas": [{"type": "movie", "id": "tt1", "name": "Other", "catalogs": ["top"]}]}"""), "localhost").apply { start() }

    /**
     * Shuts down both servers after the test; each test instance starts its own pair in its field
     * initializers.
     */
    @After
    fun stop() {
        trakt.shutdown()
        addon.stop()
    }

    @Test
    fun removingAPausedTitleFromContinueWatchingDeletesItsTraktPlayback() {
        val context = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the mock's root URL is stored under api_base_url
        // before the activity below is created.
        context.getSharedPreferences("trakt", android.content.Context.MODE_PRIVATE).edit().putString("api_base_url", trakt.url("/").toString()).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = (context as SysalinApplication).b() as ServiceComponent
        val home = hiltViewModel<HomeViewModel>(activity)
        // The current value of progressUpdates is used as the profile id for the Trakt setting
        // below.
        val profileId = home.watchProgressRepository.progressUpdates.value
        // Blocking setup, in this order: install the addon from its manifest, save a Trakt token,
        // then set this profile's source name to TRAKT.
        runBlocking {
            home.addonRepository!!.syncAddon(addon.baseUrl + "/manifest.json")
            (graph.service142.get() as AuthDataStore).saveToken(TraktTokenResponseDto("tok", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))
            val settings = graph.service22.get() as TraktSettingsDataStore
            settings.profileDataStore(profileId).edit { it[settings.nameKey] = "TRAKT" }
        }
        // Renders the home screen with no-op callbacks; only the Continue Watching row and its
        // card options are exercised.
        activity.setContent {
            renderHomeScreen(onNavigateToDetail = { _, _, _ -> }, onTitleClick = {}, onPosterClick = {}, onLongPress = {},
                onSettingsClick = { _, _, _ -> }, onLoadMore = { _, _ -> })
        }
        // Reads the row's titles from the view model's state. Each item is cast to InProgressItem,
        // so any other kind of entry in the row would fail the cast.
        fun continueWatching() = home.uiState.value.continueWatchingItems.map { (it as InProgressItem).progress.name }
        // Waits until Trakt's playback reaches the row as its single title.
        waitForTimed { continueWatching() == listOf("Film") }

        // The held confirm key opens the card's options; Remove takes the title off Trakt and the row.
        waitForTimed { "Film" in ComposeScreen.texts() }
        // The card must hold focus before the key event, which is dispatched to the focused node.
        assertTrue(ComposeScreen.focus("Film"))
        // A DPAD_CENTER down event with repeat count 1, which is a repeat rather than a first
        // press.
        assertTrue(ComposeScreen.dispatch(android.view.KeyEvent(0L, 0L, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER, 1)))
        // The Remove label is read from resources, so the test follows whatever text the app
        // shows.
        val remove = activity.getString(R.string.cw_action_remove)
        waitFor { remove in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(remove))
        // The row only empties once the next playback read returns the empty array.
        waitForTimed { continueWatching().isEmpty() }
        // Exactly one DELETE, for playback 8; a second or different delete would fail here.
        assertEquals(listOf("/sync/playback/8"), deleted)
    }
}
