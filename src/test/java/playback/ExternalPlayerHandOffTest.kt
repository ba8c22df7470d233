/*
 * Drives the real MainActivity's externalPlaybackTracker under Robolectric and checks how
 * startPlayback builds the external-player intent. It also checks how the player's answer becomes
 * saved watch progress. That answer comes back either as an activity result, fed in through
 * receiveResult on the shadow, or by polling a status service on a fixed local port once the test
 * sets the device manufacturer. Saving happens off the test thread, so each check polls
 * loadProgress through waitFor until the progress appears. The last test serves series meta from a
 * mock addon so the tracker can find the next episode. It then follows the auto-play event through
 * NavControllerEffect into the navigation graph.
 */
package playback

import android.app.Activity
import android.content.Intent
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import testutil.waitFor
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.BindException
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import shell.NavControllerEffect
import testutil.appNavController
import app.di.ServiceComponent
import app.fetch.CatalogLoading
import app.sync.MetaRepository
import com.sysalin.tv.SysalinApplication
import kotlinx.coroutines.flow.first
import org.robolectric.RuntimeEnvironment

/** Handing a stream to an external player through the activity's tracker, through its registered launcher (and back) or straight to a player app. */
@RunWith(RobolectricTestRunner::class)
class ExternalPlayerHandOffTest {
    /**
     * A new activity for each test instance, built through setup(), so the tracker and its
     * launcher are ready before any test runs.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val tracker = activity.externalPlaybackTracker
    /**
     * A cloud item with no season or episode and profile 0, used where only the launch path
     * matters.
     */
    private val request = AutoNextRequest("c1", "cloud", "Film", null, null, null, "c1:f1", 1, 1, "film.mkv", null, 0)

    @Test
    fun thePlayerIsStartedForAResultAndWhereItStoppedIsSaved() {
        // Uses the tracker's own active profile, so the progress saved for it is the progress
        // loadProgress reads below.
        val movie = AutoNextRequest("tt0111161", "movie", "Film", null, null, null, "tt0111161", 1, 1, "film.mkv", null, tracker.profileManager.activeProfileId.value)
        val launched = runBlocking {
            // The header map is passed to check how it becomes the "headers" extra; the nulls
            // leave the source name and the other options unset.
            tracker.startPlayback(movie, "https://cdn.test/film.mkv", null, mapOf("Referer" to "https://site.test"), null, activity)
        }
        assertTrue(launched)
        // useLauncher stays true while the registered launcher accepts the input; the next test
        // shows it turning false after the launcher fails.
        assertTrue(tracker.useLauncher)
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://cdn.test/film.mkv", intent.dataString)
        // Without a source name the request's title names the stream.
        assertEquals("Film", intent.getStringExtra(Intent.EXTRA_TITLE))
        // Players read the headers extra as alternating names and values.
        assertArrayEquals(arrayOf("Referer", "https://site.test"), intent.getStringArrayExtra("headers"))

        // Position and duration are sent as Int extras; the assertions below show them saved as
        // Long milliseconds.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, Intent().putExtra("position", 30_000).putExtra("duration", 120_000))
        var saved: WatchProgress? = null
        // Saving runs after the result arrives and off this thread, so loadProgress is retried
        // until it returns progress.
        waitFor { saved = runBlocking { tracker.watchProgressOps.loadProgress("tt0111161", "tt0111161", null, null) }; saved != null }
        assertEquals(30_000L, saved!!.position)
        assertEquals(120_000L, saved!!.duration)
        assertEquals("Film", saved!!.name)
        // Played again, the player resumes there.
        assertTrue(runBlocking { tracker.startPlayback(movie, "https://cdn.test/film.mkv", null, null, null, activity) })
        // The resume point goes out as an Int "position" extra; a missing extra would read as -1.
        assertEquals(30_000, shadowOf(activity).nextStartedActivityForResult.intent.getIntExtra("position", -1))
    }

    @Test
    fun aFailingLauncherFallsBackToTheDirectLaunch() {
        val inputs = mutableListOf<ExternalPlayerInput>()
        // A launcher that records its input and then throws forces startPlayback onto its
        // fallback.
        tracker.activityLauncher = object : androidx.activity.result.ActivityResultLauncher<ExternalPlayerInput>() {
            override fun launch(input: ExternalPlayerInput) {
                inputs += input
                throw IllegalStateException("not registered")
            }
        }
        val launched = runBlocking { tracker.startPlayback(request, "https://cdn.test/film.mkv", "Film 1080p", null, null, activity) }
        // The launcher was still tried once, with the source name as the title.
        assertEquals("Film 1080p", inputs.single().title)
        assertTrue(launched)
        // After that failure the tracker stops using the launcher.
        assertFalse(tracker.useLauncher)
        // The fallback is a plain startActivity, not one started for a result, and it carries the
        // title in a "title" extra.
        assertEquals("Film 1080p", shadowOf(activity).nextStartedActivity.getStringExtra("title"))
        // Reading nextStartedActivity takes it off the queue, so null here shows that exactly one
        // activity was started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun onAZidooDeviceThePlayersStatusIsFollowedUntilItClosesAndWhereItStoppedIsSaved() {
        // With this manufacturer no activity result is fed back: the progress below can only come
        // from the tracker polling the status service.
        ShadowBuild.setManufacturer("ZIDOO")
        var polls = 0
        // Counts down the status answers: getAndDecrement lets two polls succeed, and every later
        // poll gets a 404.
        val playing = java.util.concurrent.atomic.AtomicInteger(2)
        val seeks = java.util.Collections.synchronizedList(mutableListOf<String>())
        // The device player's status service on this machine: playing for two polls, then gone.
        val status = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path == "/ZidooVideoPlay/getPlayStatus" && playing.getAndDecrement() > 0) {
                    // Each successful poll reports a minute more than the last, 60 000 and then
                    // 120 000 ms, against a duration of 1 200 000 ms.
                    MockResponse().setBody("""{"status":200,"video":{"currentPosition":${++polls * 60_000},"duration":1200000}}""")
                } else if (request.path!!.startsWith("/ZidooVideoPlay/seekTo")) {
                    // Seek requests are only recorded. The list is synchronized because the server
                    // thread adds to it while the test reads it.
                    seeks += request.path!!
                    MockResponse()
                } else MockResponse().setResponseCode(404)
        }
        // The port is fixed; another run on this machine may hold it a while, so the bind is
        // retried for up to 15 s (a server is started once, so each try takes a new one).
        var device: MockWebServer? = null
        for (attempt in 1..75) {
            try {
                device = MockWebServer().apply { dispatcher = status; start(InetAddress.getByName("127.0.0.1"), 9529) }
                break
            } catch (e: BindException) {
                // On the last try the BindException is rethrown, so the test fails with the real
                // cause.
                if (attempt == 75) throw e
                Thread.sleep(200)
            }
        }
        try {
            val episode = AutoNextRequest("tt0903747", "series", "Show", 1, 2, null, "tt0903747:1:2", 1, 1, null, null, tracker.profileManager.activeProfileId.value)
            assertTrue(runBlocking { tracker.startPlayback(episode, "https://cdn.test/s1e2.mkv", null, null, null, activity) })
            var saved: WatchProgress? = null
            waitFor { saved = runBlocking { tracker.watchProgressOps.loadProgress("tt0903747", "tt0903747:1:2", null, null) }; saved != null }
            // 120 000 ms is the second and last successful poll: the follow stops at the first 404
            // and keeps the last position it saw.
            assertEquals(120_000L, saved!!.position)
            assertEquals(1_200_000L, saved!!.duration)
            assertEquals(2, saved!!.episode)
            // No seek on the first play, because nothing had been saved before it.
            assertTrue(seeks.isEmpty())
            // Played again, the device player is sought to where it stopped.
            playing.set(2)
            assertTrue(runBlocking { tracker.startPlayback(episode, "https://cdn.test/s1e2.mkv", null, null, null, activity) })
            waitFor { seeks.isNotEmpty() }
            // The seek carries the saved 120 000 ms under the parameter name positon, and the path
            // is compared exactly.
            assertEquals(listOf("/ZidooVideoPlay/seekTo?positon=120000"), seeks)
            // The follow ends with the player, before the device goes.
            waitFor { runBlocking { tracker.watchProgressOps.loadProgress("tt0903747", "tt0903747:1:2", null, null) }?.position == 240_000L }
        } finally {
            // Shutting the server down frees the fixed port for the next run.
            device!!.shutdown()
        }
    }

    @Test
    fun anEpisodeThePlayerPlayedToItsEndOpensTheNextEpisodesStreams() {
        // A mock addon that serves only this two-episode series' meta; every other path gets a
        // 404.
        val addon = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse =
                    if (request.path == "/meta/series/tt9100.json") MockResponse().setBody("""{"meta":{"id":"tt9100","type":"series","name":"Quiet Bay","videos":[
                        {"id":"tt9100:1:1","title":"Dawn","season":1,"episode":1},{"id":"tt9100:1:2","title":"Dusk","season":1,"episode":2}]}}""")
                    else MockResponse().setResponseCode(404)
            }
            start()
        }
        try {
            // The series' meta, as the detail page loaded it from its addon.
            val metas = ((RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent).service52.get() as MetaRepository
            // first { it !is CatalogLoading } waits until the load has finished, not just started.
            runBlocking { metas.streams("series", "tt9100", addon.url("/").toString()).first { it !is CatalogLoading } }
            // Episode 1 of 2, so a next episode exists.
            val episode = AutoNextRequest("tt9100", "series", "Quiet Bay", 1, 1, null, "tt9100:1:1", 1, 2, null, null, tracker.profileManager.activeProfileId.value)
            assertTrue(runBlocking { tracker.startPlayback(episode, "https://cdn.test/qb-s1e1.mkv", null, null, null, activity) })
            // The next episode is known while the player plays.
            waitFor { tracker.nextEpisodeState.value.first.isNextEpisodeReady == true }
            assertEquals("tt9100:1:2", tracker.currentSnapshot.nextVideoId)
            // Closed by the viewer: no next episode.
            val intent = shadowOf(activity).nextStartedActivityForResult.intent
            // end_by "user" marks the close as the viewer's own; at 1 000 of 1 500 000 ms the
            // position is far from the end anyway.
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, Intent().putExtra("position", 1_000).putExtra("duration", 1_500_000).putExtra("end_by", "user"))
            // A fixed pause, since an event that never comes cannot be awaited; 300 ms gives a
            // hand-off started by mistake time to show.
            Thread.sleep(300)
            assertNull(tracker.autoPlayGuard.pendingEvent.value)
            // Played to its end: the next episode's streams open.
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, Intent().putExtra("position", 1_500_000).putExtra("duration", 1_500_000))
            waitFor { tracker.autoPlayGuard.pendingEvent.value != null }
            // The activity's effect hands it to the app's graph: the stream route of the next episode.
            val nav = appNavController()
            // Runs the activity's navigation effect once on an unconfined dispatcher, which starts
            // it in place. It consumes the pending event before the job is cancelled.
            runBlocking { launch(Dispatchers.Unconfined) { NavControllerEffect(20, activity, nav, null).invoke(this) }.cancel() }
            val opened = nav.currentBackStackEntry!!
            assertTrue(opened.destination.route!!.startsWith("stream/"))
            assertEquals("tt9100:1:2", opened.arguments!!.getString("videoId"))
            // The last episode played to its end has no next one to hand on.
            val last = episode.copy(episode = 2, videoId = "tt9100:1:2")
            assertTrue(runBlocking { tracker.startPlayback(last, "https://cdn.test/qb-s1e2.mkv", null, null, null, activity) })
            // Waiting for false, not just for "not true", confirms the tracker found that nothing
            // follows episode 2.
            waitFor { tracker.currentSnapshot.isNextEpisodeReady == false }
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("position", 1_500_000).putExtra("duration", 1_500_000))
            Thread.sleep(300)
            assertNull(tracker.autoPlayGuard.pendingEvent.value)
            // With auto-play of the next episode off, an episode played to its end hands nothing on either.
            runBlocking { tracker.settings.setAutoplayFlag(false) }
            try {
                assertTrue(runBlocking { tracker.startPlayback(episode, "https://cdn.test/qb-s1e1.mkv", null, null, null, activity) })
                // Waits until the tracker reports auto-next as off before the playback ends.
                waitFor { tracker.autoNextEnabled == false }
                shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("position", 1_500_000).putExtra("duration", 1_500_000))
                Thread.sleep(300)
                assertNull(tracker.autoPlayGuard.pendingEvent.value)
            } finally {
                runBlocking { tracker.settings.setAutoplayFlag(true) }
            }
        } finally {
            // The addon server is stopped even when an assertion above fails.
            addon.shutdown()
        }
    }
}
