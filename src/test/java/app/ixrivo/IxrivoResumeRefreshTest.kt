/*
 * Drives the app's activity through a leave-and-return cycle against a mock Ixrivo server and
 * counts the syncs the return triggers. Every request path goes into a shared list, so the tests
 * can count "/sync/activities" calls. startSignedIn points the Ixrivo base URL at the server,
 * launches the activity and signs an account in through the auth store. It also confirms that no
 * sync ran, then hands back the controller and the sync repository.
 */
package app.ixrivo

import android.content.Context
import android.os.Looper
import app.di.ServiceComponent
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testutil.waitForTimed

/** Ixrivo is among the tracking providers refreshed on a return to the app: a signed-in account is synced again. */
@RunWith(RobolectricTestRunner::class)
class IxrivoResumeRefreshTest {
    /**
     * Copy-on-write because the server's dispatcher thread appends while the test thread reads and
     * filters.
     */
    private val paths = CopyOnWriteArrayList<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Playback answers an empty list; every other path, activities included, gets a
                // body holding only an "all" time.
                paths += request.path!!
                return MockResponse().setBody(if (request.path == "/sync/playback") "[]" else """{"all":"t1"}""")
            }
        }
        start()
    }

    @After
    fun stop() = server.shutdown()

    /** Starts the app and signs an Ixrivo account in, with no sync run yet. */
    private fun startSignedIn(): Pair<ActivityController<MainActivity>, CacheRepository> {
        val context = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the base URL is stored before the activity is set up;
        // the trailing slash is trimmed from the server URL.
        context.getSharedPreferences("ixrivo", Context.MODE_PRIVATE).edit()
            .putString("base_url", server.url("/").toString().trimEnd('/')).commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val graph = (context as SysalinApplication).b() as ServiceComponent
        val store = graph.service20.get() as IxrivoAuthStore
        // updateIfMatching is keyed on the current state, so sign-in waits for a non-negative
        // profile id.
        waitForTimed { store.currentState.profileId >= 0 }
        store.updateIfMatching("tokS", store.currentState.toKey(), IxrivoStoredAuthMetadata(username = "ixs"))
        val sync = graph.service172.get() as CacheRepository
        waitForTimed { sync.authRepository.authState.value.isAuthenticated }
        // Sign-in alone must not sync, so any activities request seen later comes from the return.
        assertEquals(emptyList<String>(), paths.filter { it == "/sync/activities" })
        return controller to sync
    }

    @Test
    fun theAppComingBackSyncsASignedInIxrivoAccount() {
        val (controller, sync) = startSignedIn()
        controller.pause().stop().start().resume()
        waitForTimed { "/sync/activities" in paths && !sync.syncState.value.isLoading }
    }

    /** The return's refresh is automatic, so a good sync of a few minutes ago is not run again. */
    @Test
    fun comingBackSoonAfterASyncSyncsNoMore() {
        val (controller, sync) = startSignedIn()
        controller.pause().stop().start().resume()
        waitForTimed { "/sync/activities" in paths && sync.syncState.value.snapshot.lastSyncedAtEpochMs != null }
        controller.pause().stop().start().resume()
        // Twenty rounds of 50 ms of looper time, with short real sleeps so the server thread can
        // answer, give a second sync time to show up.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // Only one activities request: the second return found the recent sync and ran none.
        assertEquals(1, paths.count { it == "/sync/activities" })
    }
}
