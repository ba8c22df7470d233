/*
 * Checks that bringing the app back to the foreground pulls Trakt's paused playbacks again. A
 * MockWebServer takes the place of Trakt's API through the "trakt" preferences. A token is saved
 * so Trakt reads as signed in, and MainActivity starts. The test waits for the startup pull to
 * /sync/playback, then pauses, stops, restarts and resumes the activity and waits for at least one
 * more pull.
 */
package app.tracking

import app.di.ServiceComponent
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitForTimed

/** Each return to the app refreshes the tracking providers' progress: a signed-in Trakt account's paused playbacks are pulled again. */
@RunWith(RobolectricTestRunner::class)
class TrackingProgressRefreshTest {
    /**
     * The dispatcher runs on the server's threads while the test reads this list, so it is a
     * concurrent list.
     */
    private val pulls = CopyOnWriteArrayList<String>()
    private val trakt = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Only playback pulls are counted; every request, counted or not, gets an empty
                // JSON array.
                if (request.path == "/sync/playback") pulls += request.path!!
                return MockResponse().setBody("[]")
            }
        }
        start()
    }

    @After
    fun stop() = trakt.shutdown()

    @Test
    fun theAppComingBackPullsTheTrackingProvidersProgress() {
        val context = RuntimeEnvironment.getApplication()
        // The API base is written before the graph is taken, so the Trakt client built from it
        // calls the mock server.
        context.getSharedPreferences("trakt", android.content.Context.MODE_PRIVATE).edit().putString("api_base_url", trakt.url("/").toString()).commit()
        val graph = (context as SysalinApplication).b() as ServiceComponent
        runBlocking {
            (graph.service142.get() as AuthDataStore).saveToken(TraktTokenResponseDto("tok", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitForTimed { pulls.isNotEmpty() }
        // The count after the startup pull; only a later pull can push the size past it.
        val before = pulls.size
        controller.pause().stop().start().resume()
        waitForTimed { pulls.size > before }
    }
}
