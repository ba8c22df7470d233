package app.sync

import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import app.di.ServiceComponent
import app.home.HomeViewModel
import app.home.InProgressItem
import app.home.OnRemoveContinueWatching
import app.home.renderHomeScreen
import com.sysalin.tv.MainActivity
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitForTimed

/** A profile whose progress comes from Trakt: removing a paused title from home's Continue Watching deletes its Trakt playback. */
@RunWith(RobolectricTestRunner::class)
class TraktPlaybackRemovalTest {
    private val deleted = CopyOnWriteArrayList<String>()
    private val hourAgo = Instant.now().minusSeconds(3600).toString()
    private val trakt = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.method == "DELETE" -> MockResponse().setResponseCode(204).also { deleted += request.path!! }
                request.path == "/sync/playback" && "/sync/playback/8" !in deleted -> MockResponse().setBody(
                    """[{"id":8,"progress":20.0,"paused_at":"$hourAgo","type":"movie","movie":{"title":"Film","ids":{"imdb":"tt7"}}}]"""
                )
                else -> MockResponse().setBody("[]")
            }
        }
        start()
    }

    @After
    fun stop() = trakt.shutdown()

    @Test
    fun removingAPausedTitleFromContinueWatchingDeletesItsTraktPlayback() {
        val context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences("trakt", android.content.Context.MODE_PRIVATE).edit().putString("api_base_url", trakt.url("/").toString()).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val graph = (context as SysalinApplication).b() as ServiceComponent
        val home = hiltViewModel<HomeViewModel>(activity)
        val profileId = home.watchProgressRepository.progressUpdates.value
        runBlocking {
            (graph.service142.get() as AuthDataStore).saveToken(TraktTokenResponseDto("tok", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))
            val settings = graph.service22.get() as TraktSettingsDataStore
            settings.profileDataStore(profileId).edit { it[settings.nameKey] = "TRAKT" }
        }
        activity.setContent {
            renderHomeScreen(onNavigateToDetail = { _, _, _ -> }, onTitleClick = {}, onPosterClick = {}, onLongPress = {},
                onSettingsClick = { _, _, _ -> }, onLoadMore = { _, _ -> })
        }
        fun continueWatching() = home.uiState.value.continueWatchingItems.map { (it as InProgressItem).progress.name }
        waitForTimed { continueWatching() == listOf("Film") }

        home.onEvent(OnRemoveContinueWatching("tt7", null, null, false))
        waitForTimed { continueWatching().isEmpty() }
        assertEquals(listOf("/sync/playback/8"), deleted)
    }
}
