/*
 * Drives the player route end to end under Robolectric: each test starts MainActivity, opens a
 * player link through openPlayerRoute, then takes the route's PlayerViewModel2 from the back stack
 * entry's view model store and steers the ExoPlayer it exposes. Local servers (the addon server,
 * MockWebServer and the JDK HTTP server) serve addon manifests and streams, subtitle files,
 * chaptered MKV bytes, parental-guide data and Trakt answers. Settings are written into the app's
 * data stores and preferences before a route opens, and the keys are removed afterwards, mostly in
 * finally blocks. Progress is observed by polling with waitFor and waitForTimed, by advancing the
 * main looper with idleFor, and through ComposeScreen's text, click, focus and key helpers. The
 * cast to ExoPlayer.Device gives the tests fail, end, setDuration, setStalled and setTracks to
 * drive the player by hand.
 */
package app.player

import androidx.compose.ui.platform.ComposeScreen
import androidx.lifecycle.ViewModelProvider
import androidx.activity.compose.setContent
import androidx.navigation.NavBackStackEntry
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import java.io.File
import kotlinx.coroutines.flow.first
import androidx.datastore.preferences.core.edit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitFor
import testutil.waitForTimed

/** The player route plays its stream through the app's player view model, and its controls pause and seek it. */
@RunWith(RobolectricTestRunner::class)
class PlayerScreenTest {

    /** Starts MainActivity and composes the app's player route (ComposableRoute 16) for [route]. */
    private lateinit var activity: MainActivity

    /**
     * Every call builds and sets up a fresh MainActivity and keeps it in activity, so a test that
     * opens the route more than once reads the latest activity afterwards.
     * testutil.openPlayerRoute composes the route for that activity and returns the back stack
     * entry whose view model store holds the route's PlayerViewModel2.
     */
    private fun openPlayerRoute(route: String): NavBackStackEntry {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return testutil.openPlayerRoute(activity, route)
    }

    /**
     * Resolved again on each read from the running application, whose b() result is cast to
     * ServiceComponent. Tests pull repositories and data stores from its provider fields
     * (service35, service52 and the rest) and cast each one to the type they need.
     */
    private val graph get() = (RuntimeEnvironment.getApplication() as com.sysalin.tv.SysalinApplication).b() as app.di.ServiceComponent

    /**
     * Runs [block] while a local addon serves the series [id] (two episodes, [videos] in the addon's
     * order) and [streams]: the addon installed and the series' streams fetched once, as the details
     * screen does when it loads the meta whose episodes the player reads.
     */
    private fun withSeriesAddon(id: String, streams: String,
        videos: String = """{"id": "$id:1:1", "title": "First", "season": 1, "episode": 1}, {"id": "$id:1:2", "title": "Second", "season": 1, "episode": 2}""",
        subtitles: String = "", block: () -> Unit) {
        // The manifest declares meta, stream and subtitles resources for series. [streams] and
        // [subtitles] are spliced raw into JSON objects, so callers pass comma-separated key and
        // value text, such as a video id mapped to a stream array, or an empty string for none.
        val server = addonserver.LocalAddonServer(org.json.JSONObject("""{
            "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["series"], "resources": ["meta", "stream", "subtitles"], "catalogs": []},
            "metas": [{"type": "series", "id": "$id", "name": "Show", "videos": [$videos]}], "streams": {$streams}, "subtitles": {$subtitles}}"""), "localhost").apply { start() }
        // The server is stopped in finally, so it goes even when the sync, the stream fetch or
        // block throws.
        try {
            // Both suspend calls finish before block runs, so the addon is installed and the
            // series' streams have been fetched once before any player route opens. collect {}
            // drains the flow without looking at its values.
            kotlinx.coroutines.runBlocking {
                (graph.addonRepositoryProvider.get() as app.data.sync.AddonRepository).syncAddon(server.baseUrl + "/manifest.json")
                (graph.service52.get() as app.sync.MetaRepository).streams("series", id, server.baseUrl).collect {}
            }
            block()
        } finally {
            server.stop()
        }
    }

    @Test
    fun playerRoutePlaysTheStreamAndItsControlsPauseAndSeek() {
        val context = RuntimeEnvironment.getApplication()
        // The player gets a file URI to a 64-byte file of zeros. deleteOnExit removes the file
        // when the JVM ends, so tests that repeat this line leave no files behind.
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        // startFromBeginning=true keeps any stored progress from moving the start position, so the
        // seek arithmetic below starts from 0.
        val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Pilot?startFromBeginning=true")

        val pause = context.getString(R.string.cd_pause)
        // The test takes the pause control's description appearing among the screen's texts as the
        // sign that playback has begun. The asserts on the player only follow it.
        waitFor { pause in ComposeScreen.texts() }
        assertTrue("Pilot" in ComposeScreen.texts())
        // The route's own view model, built by the app's graph for this entry.
        val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
        // The media item's URI must equal the file URI exactly, which requires that encoding the
        // URL into the route and decoding the argument back round-trip without change.
        assertEquals(video.toURI().toString(), player.currentMediaItem!!.uri)
        assertTrue(player.playWhenReady)
        // The player is the first commit's build (PlayerBuildTask), with the view model's track selector.
        assertTrue(player.trackSelector is PlayerTrackSelector)
        // The screen stays on while playing, and no longer once paused.
        val screen = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0)
        // keepScreenOn is read from the first child of android.R.id.content, the view that
        // setContent places there, and is polled until the flag is set.
        waitFor { screen.keepScreenOn }

        assertTrue(ComposeScreen.click(pause))
        waitFor { context.getString(R.string.cd_play) in ComposeScreen.texts() }
        assertTrue(!player.playWhenReady)
        waitFor { !screen.keepScreenOn }
        // From 0 the clicks run +10, +10 and -10: 10,000, then 20,000, then 10,000 ms. The player
        // is paused at this point, so the waited-for 10,000 ms also shows that seeking works while
        // paused.
        assertTrue(ComposeScreen.click("+10"))
        assertTrue(ComposeScreen.click("+10"))
        assertTrue(ComposeScreen.click("-10"))
        waitFor { player.currentPosition == 10_000L }
        // A seek before the start stops at the start.
        assertTrue(ComposeScreen.click("-10"))
        assertTrue(ComposeScreen.click("-10"))
        // From 10,000 ms the first -10 reaches 0, and the second would reach -10,000. The test
        // expects that to stay at 0, not to go below it.
        waitFor { player.currentPosition == 0L }
        // Play goes on from there, the screen kept on again.
        assertTrue(ComposeScreen.click(context.getString(R.string.cd_play)))
        // The three conditions are polled together, so the wait ends only once the player, the
        // button label and the window flag all show playing again.
        waitFor { player.playWhenReady && pause in ComposeScreen.texts() && screen.keepScreenOn }
    }

    @Test
    fun leavingThePlayerClearsItsViewModelWhichHandsTheTrailerPlayerBack() {
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Pilot?startFromBeginning=true")
        waitFor { "Pilot" in ComposeScreen.texts() }
        // The player's audio session is offered to the system's audio effects, and withdrawn as the player goes.
        val session = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer().audioSessionId
        val app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
        // broadcastIntents lists every intent the application has sent. effectSession matches one
        // by action and by an EXTRA_AUDIO_SESSION equal to this player's session, reading -1 when
        // the extra is missing.
        fun effectSession(action: String) = app.broadcastIntents.any {
            it.action == action && it.getIntExtra(android.media.audiofx.AudioEffect.EXTRA_AUDIO_SESSION, -1) == session
        }
        assertTrue(effectSession(android.media.audiofx.AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION))
        // The opening player made the trailers yield; back leaves the route, whose view model is cleared and reclaims them.
        assertTrue(activity.trailerPlayerPool.reclaimPending.get())
        assertTrue(ComposeScreen.pressBack())
        // The pool flag and the close broadcast are both polled after the back press rather than
        // asserted at once.
        waitFor { !activity.trailerPlayerPool.reclaimPending.get() }
        waitFor { effectSession(android.media.audiofx.AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION) }
    }

    @Test
    fun torrentLaunchAsksTheEngineAndShowsWhyItCantStart() {
        val context = RuntimeEnvironment.getApplication()
        // The sources value is a JSON array encoded as one query value, so its brackets, quotes
        // and colons survive the route's parsing.
        val sources = android.net.Uri.encode("[\"tracker:udp://tracker.invalid:80\"]")
        // The stream URL is a magnet link and infoHash names the torrent, so the launch goes to
        // the torrent engine instead of straight to ExoPlayer.
        val entry = openPlayerRoute("player/${android.net.Uri.encode("magnet:?xt=urn:btih:abc123")}/Pilot?infoHash=abc123&sources=$sources")

        // P2P is off by default, so the engine refuses the bare hash and the player opens nothing.
        val refused = context.getString(R.string.error_unknown)
        waitFor { refused in ComposeScreen.texts() }
        val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
        // No media item is set, so the player was never handed the magnet link after the engine
        // refused it.
        assertEquals(null, player.currentMediaItem)
    }

    @Test
    fun eachAudioOutputKeepsItsOwnAudioDelay() {
        val context = RuntimeEnvironment.getApplication()
        // The shadow AudioManager lets the test set and change the output devices the app sees,
        // and tell its listeners about the change.
        val audio = org.robolectric.Shadows.shadowOf(context.getSystemService(android.media.AudioManager::class.java))
        fun output(type: Int) = org.robolectric.shadows.AudioDeviceInfoBuilder.newBuilder().setType(type).build()
        // HDMI is the only output when the route opens, so the delay set below belongs to the HDMI
        // route.
        audio.setOutputDevices(listOf(output(android.media.AudioDeviceInfo.TYPE_HDMI)))
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Pilot")
        waitFor { "Pilot" in ComposeScreen.texts() }
        val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
        val state = viewModel.getPlayerState()

        // AudioDelayChanged goes through onEvent, the same entry point the screen's controls use.
        // The state is asserted right after, without waiting.
        viewModel.onEvent(AudioDelayChanged(150))
        assertEquals(150, state.value.audioDelayMs)
        // Headphones come with no delay of their own; back on HDMI its delay returns.
        val headphones = output(android.media.AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)
        // The true argument notifies listeners, so the route sees a new output and switches to
        // that output's delay. A device never given a delay reads 0.
        audio.addOutputDevice(headphones, true)
        waitFor { state.value.audioDelayMs == 0 }
        // Removing the headphones with notification leaves HDMI as the output again, and its
        // stored 150 ms comes back.
        audio.removeOutputDevice(headphones, true)
        waitFor { state.value.audioDelayMs == 150 }
    }

    @Test
    fun theBuiltInSpeakerOutranksAnOutputOfAnotherKind() {
        val context = RuntimeEnvironment.getApplication()
        val audio = org.robolectric.Shadows.shadowOf(context.getSystemService(android.media.AudioManager::class.java))
        fun output(type: Int) = org.robolectric.shadows.AudioDeviceInfoBuilder.newBuilder().setType(type).build()
        // Both outputs are built in, and the earpiece is listed first. The test expects the
        // speaker to be chosen all the same.
        audio.setOutputDevices(listOf(output(android.media.AudioDeviceInfo.TYPE_BUILTIN_EARPIECE),
            output(android.media.AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)))
        // currentRoute's key starts with the route kind before a colon. Only that prefix is
        // compared, so the rest of the key is not checked.
        assertEquals("speaker", AudioRouteHandler.currentRoute(context)!!.key.substringBefore(':'))
    }

    @Test
    fun playbackIsSavedAsTheTitlesWatchProgressWhilePlaying() {
        // The progress is read back by content id, video id, season and episode, the same values
        // the route carries in its query.
        val progress = graph.service97.get() as app.sync.WatchProgressRepository2
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        // contentName and contentType travel in the query, and the saved entry is expected to keep
        // them beside the position.
        val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Pilot?contentId=tt9&contentType=series&videoId=tt9:1:2&season=1&episode=2&contentName=Show")
        waitFor { "Pilot" in ComposeScreen.texts() }
        // The stream opens once the title's saved progress has been read.
        val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
        waitFor { player.currentMediaItem != null }
        assertTrue(ComposeScreen.click("+10"))
        // Two +10 clicks from 0 leave the player at 20,000 ms, the position the saved entry has to
        // reach.
        assertTrue(ComposeScreen.click("+10"))

        // The save runs on the progress interval while the player plays.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        // loadProgress is polled because the save lands only after the looper time above has run.
        // A null entry keeps the wait going.
        waitFor { kotlinx.coroutines.runBlocking { progress.loadProgress("tt9", "tt9:1:2", 1, 2) }?.position == 20_000L }
        val saved = kotlinx.coroutines.runBlocking { progress.loadProgress("tt9", "tt9:1:2", 1, 2) }!!
        // The name and type checked here come from contentName=Show and contentType=series in the
        // route, not from any addon.
        assertEquals("Show", saved.name)
        assertEquals("series", saved.contentType)
    }

    @Test
    fun theEpisodePlayingIsPublishedAsTheLaunchersWatchNextProgram() {
        // The device is marked as leanback before the route opens. That is the setup this test
        // gives for publishing to the Watch Next table.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature("android.software.leanback", true)
        // The test provider class is registered under TvContract.AUTHORITY, so rows the app writes
        // to that authority land in table.rows, where the test reads them.
        val table = Robolectric.setupContentProvider(app.recommendation.WatchNextProgramsTest.WatchNextTable::class.java, android.media.tv.TvContract.AUTHORITY)
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Pilot?contentId=tt4408&contentType=series&videoId=tt4408:1:2&season=1&episode=2&contentName=Show")
        waitFor { "Pilot" in ComposeScreen.texts() }
        val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
        // The stream opens once the title's saved progress has been read.
        waitFor { player.currentMediaItem != null }
        (player as androidx.media3.exoplayer.ExoPlayer.Device).setDuration(1_000_000L)
        // The length is set to 1,000,000 ms, so one +10 from 0 leaves the position at 10,000 ms,
        // the value the published program has to carry.
        assertTrue(ComposeScreen.click("+10"))

        // The progress saved while playing becomes the episode's Watch Next program.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        // The program is found by its internal provider id, which the test expects to be built
        // from the content id, season and episode as wn_tt4408_s1e2. firstOrNull lets the poll go
        // on while no row exists yet.
        fun program() = table.rows.values.firstOrNull { it.getAsString(android.media.tv.TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID) == "wn_tt4408_s1e2" }
        waitFor { program()?.getAsInteger(android.media.tv.TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS) == 10_000 }
        assertEquals("Show", program()!!.getAsString(android.media.tv.TvContract.WatchNextPrograms.COLUMN_TITLE))
    }

    @Test
    fun anEpisodeOpenedUnderAnotherIdOfItsTitleIsSavedUnderTheStoredOne() {
        val progress = graph.service97.get() as app.sync.WatchProgressRepository2
        // activeProfileId is read once. The entry is saved and looked up under this profile id.
        val profileId = (graph.profileManagerProvider.get() as app.profile.ProfileManager).activeProfileId.value
        kotlinx.coroutines.runBlocking {
            // Stored through LocalDao.putLocked, read back through LocalDao.load (their first-commit frames).
            progress.saveProgress(profileId, com.sysalin.tv.domain.model.WatchProgress(
                "tt7", "series", "Show", videoId = "tt7:1:2", season = 1, episode = 2, position = 1L, duration = 9L, lastWatched = 1L), false)
            // fetchEntry is asked with the tmdb:7 id. For tt7:1:2, stored under tt7, it returns
            // tt7. For tt7:1:3, which has no stored entry, it returns the id it was given.
            assertEquals("tt7", progress.fetchEntry("tmdb:7", "tt7:1:2", profileId))
            assertEquals("tmdb:7", progress.fetchEntry("tmdb:7", "tt7:1:3", profileId))
        }
    }

    @Test
    fun theSavedProgressOfTheEpisodeIsWherePlaybackResumes() {
        val progress = graph.service97.get() as app.sync.WatchProgressRepository2
        val profileId = (graph.profileManagerProvider.get() as app.profile.ProfileManager).activeProfileId.value
        kotlinx.coroutines.runBlocking {
            // The stored entry for episode 2 stands at 30,000 ms. Since the route leaves out
            // startFromBeginning, the player is expected to open there.
            progress.saveProgress(profileId, com.sysalin.tv.domain.model.WatchProgress(
                "tt9", "series", "Show", videoId = "tt9:1:2", season = 1, episode = 2, position = 30_000L, duration = 0L, lastWatched = 1L), false)
        }
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        val route = "player/${android.net.Uri.encode(video.toURI().toString())}/Pilot?contentId=tt9&contentType=series&videoId=tt9:1:2&season=1&episode=2"
        val entry = openPlayerRoute(route)
        val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
        // The media item and the position are polled together, because the position only counts
        // once the stream is set.
        waitFor { player.currentMediaItem != null && player.currentPosition == 30_000L }

        // Starting from the beginning leaves the saved progress aside.
        val again = openPlayerRoute("$route&startFromBeginning=true")
        val second = ViewModelProvider.create(again.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
        waitFor { second.currentMediaItem != null }
        // The second route differs only by startFromBeginning=true, and its player starts at 0
        // although the same 30,000 ms entry is stored.
        assertEquals(0L, second.currentPosition)

        // An episode watched to the end starts over.
        kotlinx.coroutines.runBlocking {
            // Episode 3 is stored with its position equal to its duration, 50,000 of 50,000 ms,
            // which is the watched-to-the-end case.
            progress.saveProgress(profileId, com.sysalin.tv.domain.model.WatchProgress(
                "tt9", "series", "Show", videoId = "tt9:1:3", season = 1, episode = 3, position = 50_000L, duration = 50_000L, lastWatched = 2L), false)
        }
        // replace swaps the video id suffix, the season and the episode together, turning the
        // route into tt9:1:3, season 1, episode 3, still without startFromBeginning.
        val watched = openPlayerRoute(route.replace("1:2&season=1&episode=2", "1:3&season=1&episode=3"))
        val third = ViewModelProvider.create(watched.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
        waitFor { third.currentMediaItem != null }
        assertEquals(0L, third.currentPosition)
    }

    @Test
    fun aStreamThatCantBeOpenedEndsPlaybackWithItsError() {
        val context = RuntimeEnvironment.getApplication()
        // The file is only named under cacheDir and never written, so opening it fails with
        // ERROR_CODE_IO_FILE_NOT_FOUND.
        val missing = File(context.cacheDir, "gone.mkv").toURI().toString()
        val entry = openPlayerRoute("player/${android.net.Uri.encode(missing)}/Pilot")

        // The expected message is the resource text followed by the media3 error code name in
        // parentheses. The other failure tests build their messages the same way.
        val failed = context.getString(R.string.player_error_play_stream_failed) + " (ERROR_CODE_IO_FILE_NOT_FOUND)"
        waitFor { failed in ComposeScreen.texts() }
        val state = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getPlayerState().value
        // The error state also clears isPlaying and isLoading, so the screen shows the error and
        // no loading indicator.
        assertTrue(state.error == failed && !state.isPlaying && !state.isLoading)
        // The failed stream is kept as the last playback, with its error as the result.
        waitFor { lastPlayback().let { it.streamUrl == missing && it.result.startsWith("Error: ") } }
    }

    @Test
    fun aFailedStreamGivesWayOnceToAnotherStreamOfTheTitle() {
        val server = addonserver.LocalAddonServer(org.json.JSONObject("""{
            "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["movie"], "resources": ["stream"], "catalogs": []},
            "streams": {"tt7": [{"name": "Local 1080p", "url": "http://localhost/one.mkv"}, {"name": "Local 720p", "url": "http://localhost/two.mkv"}]}}"""),
            "localhost").apply { start() }
        try {
            kotlinx.coroutines.runBlocking { (graph.addonRepositoryProvider.get() as app.data.sync.AddonRepository).syncAddon(server.baseUrl + "/manifest.json") }
            // The route names the title tt7, so the two streams the addon serves for tt7 are the
            // ones a fallback can choose from.
            val entry = openPlayerRoute("player/${android.net.Uri.encode("http://localhost/one.mkv")}/Movie?contentId=tt7&contentType=movie&videoId=tt7&startFromBeginning=true")
            val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
            val player = viewModel.getExoPlayer() as androidx.media3.exoplayer.ExoPlayer.Device
            // The title's streams, as the sources panel lists them.
            val sources = RuntimeEnvironment.getApplication().getString(R.string.cd_sources)
            // The panel is opened and closed once, which shows that both streams of the title are
            // listed before any failure is injected.
            waitFor { player.isPlaying && sources in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(sources))
            waitFor { "Local 720p" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(sources))
            waitFor { "Local 720p" !in ComposeScreen.texts() }
            // Each call builds a fresh PlaybackException with a FileNotFoundException cause and
            // ERROR_CODE_IO_FILE_NOT_FOUND, so the two failures below are separate objects.
            fun notFound() = androidx.media3.common.PlaybackException("Not found", java.io.FileNotFoundException(),
                androidx.media3.common.PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND)

            // The stream fails: the title's other stream plays in its place.
            player.fail(notFound())
            waitFor { player.currentMediaItem?.uri == "http://localhost/two.mkv" && player.isPlaying }
            // After the switch the error stays null: the fallback replaces the error instead of
            // showing it.
            assertEquals(null, viewModel.getPlayerState().value.error)
            // Only once: the next failure ends playback with its error.
            player.fail(notFound())
            val failed = RuntimeEnvironment.getApplication().getString(R.string.player_error_play_stream_failed) + " (ERROR_CODE_IO_FILE_NOT_FOUND)"
            waitFor { failed in ComposeScreen.texts() }
            // The second stream stays the current item after its own failure. There is no third
            // stream, and the first is not tried again.
            assertEquals("http://localhost/two.mkv", player.currentMediaItem?.uri)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aStreamThatFailsToParseIsReopenedAsTheFormatItIsServedAs() {
        val server = okhttp3.mockwebserver.MockWebServer()
        // Every request gets an HLS playlist content type and a bare #EXTM3U body, whatever its
        // path.
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) =
                okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl").setBody("#EXTM3U\n")
        }
        server.start()
        try {
            val entry = openPlayerRoute("player/${android.net.Uri.encode(server.url("/live/channel").toString())}/Channel?startFromBeginning=true")
            val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
            // The stream reopens on a new player.
            fun player() = viewModel.getExoPlayer() as androidx.media3.exoplayer.ExoPlayer.Device
            waitFor { player().isPlaying }
            // The route carries no type hint, so the first media item has no MIME type set.
            assertEquals(null, player().currentMediaItem!!.mimeType)
            fun unsupported() = androidx.media3.common.PlaybackException("Unsupported container", null,
                androidx.media3.common.PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED)

            // The server says what the link is: the stream opens again as a playlist.
            player().fail(unsupported())
            // The reopened item carries APPLICATION_M3U8, matching the server's Content-Type.
            // player() is read again on each poll because the reopen builds a new ExoPlayer.
            waitFor { player().currentMediaItem?.mimeType == androidx.media3.common.MimeTypes.APPLICATION_M3U8 && player().isPlaying }
            // Failing again as the format it is served as, it ends playback with its error.
            player().fail(unsupported())
            val failed = RuntimeEnvironment.getApplication().getString(R.string.player_error_play_stream_failed) + " (ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED)"
            // The second failure, now on the M3U8 item, is not retried, and its message shows.
            waitFor { failed in ComposeScreen.texts() }
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun aNetworkFailureIsRetriedWhereTheStoredRetryCountAllowsAndEndsPlaybackWhereItIsOff() {
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        // retryCountKey is set to 2 before the route opens, and the finally block removes it
        // again.
        kotlinx.coroutines.runBlocking { store.dataStore.edit { it[store.retryCountKey] = 2 } }
        try {
            val entry = openPlayerRoute("player/${android.net.Uri.encode("http://localhost/net.mkv")}/Pilot?startFromBeginning=true")
            val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
            // core is a private field of PlayerViewModel2, reached by reflection here to read
            // playerSettings().
            val core = PlayerViewModel2::class.java.getDeclaredField("core").apply { isAccessible = true }.get(viewModel) as PlayerViewModel
            val player = viewModel.getExoPlayer() as androidx.media3.exoplayer.ExoPlayer.Device
            // The wait also covers retryCount == 2, so the stored value has reached the settings
            // before any failure is injected.
            waitFor { player.isPlaying && core.playerSettings().retryCount == 2 }
            fun connectionLost() = androidx.media3.common.PlaybackException("Connection lost", java.net.ConnectException(),
                androidx.media3.common.PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED)

            // The connection drops at 40 s: the player waits, then opens the stream again where it stopped (a ms before, as the restart seeks).
            player.seekTo(40_000L)
            // The position is set to 40,000 ms first, so the restart point, 39,999 ms, shows that
            // the retry goes back to where playback stood.
            player.fail(connectionLost())
            // Between the failure and the reopen the state shows isRetrying, and the player is not
            // playing.
            waitFor { viewModel.getPlayerState().value.isRetrying && !player.isPlaying }
            waitForTimed { player.isPlaying }
            assertEquals(39_999L, player.currentPosition)
            assertEquals(null, viewModel.getPlayerState().value.error)

            // A 416 (the range asked lies past the file) is no network failure: the stream starts over from its start at once.
            val outOfRange = androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException(416, "Range Not Satisfiable", null,
                emptyMap(), androidx.media3.datasource.DataSpec(android.net.Uri.parse("http://localhost/net.mkv")), ByteArray(0))
            // The cause carries status 416, which the test expects to be told apart from a dropped
            // connection.
            player.fail(androidx.media3.common.PlaybackException("Bad status", outOfRange, androidx.media3.common.PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS))
            // The answer to a 416 is a restart at 0, with no retry wait before it.
            waitFor { player.isPlaying && player.currentPosition == 0L }

            // With the retry turned off, the same failure ends playback with its message.
            kotlinx.coroutines.runBlocking { store.dataStore.edit { it[store.retryCountKey] = 0 } }
            // The wait lasts until the settings carry 0, so the next failure meets the new count
            // and not the old 2.
            waitFor { core.playerSettings().retryCount == 0 }
            player.fail(connectionLost())
            val failed = RuntimeEnvironment.getApplication().getString(R.string.player_error_play_stream_failed) + " (ERROR_CODE_IO_NETWORK_CONNECTION_FAILED)"
            waitFor { viewModel.getPlayerState().value.error == failed }
            // With the count at 0 no retry starts: the player is stopped and isRetrying stays
            // false.
            assertTrue(!player.isPlaying && !viewModel.getPlayerState().value.isRetrying)
        } finally {
            // Only the retry key is removed, so later reads of the store no longer find a stored
            // count.
            kotlinx.coroutines.runBlocking { store.dataStore.edit { it.remove(store.retryCountKey) } }
        }
    }

    @Test
    fun theSeriesEpisodesMarkedWatchedAreTheEpisodesPanelsWatchedOnes() {
        val watched = graph.service51.get() as com.sysalin.tv.data.local.WatchedItemsPreferences
        val profileId = (graph.profileManagerProvider.get() as app.profile.ProfileManager).activeProfileId.value
        // Each mark adds one watched item for season 1 of tt51, with the episode number as
        // watchedAt, so two marks never share a timestamp.
        fun mark(episode: Int) = kotlinx.coroutines.runBlocking {
            watched.addWatchedItems(listOf(com.sysalin.tv.domain.model.WatchedItem("tt51", "series", "Show", 1, episode, watchedAt = episode.toLong())), profileId)
        }
        mark(1)
        withSeriesAddon("tt51", """"tt51:1:2": []""") {
            val entry = openPlayerRoute("player/${android.net.Uri.encode("http://localhost/w-s1e2.mkv")}/Show?contentId=tt51&contentType=series&videoId=tt51:1:2&season=1&episode=2&startFromBeginning=true")
            val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
            // Only episode 1 is marked so far, and the state lists it by the video id the addon
            // gives it, tt51:1:1.
            waitFor { viewModel.getPlayerState().value.watchedEpisodeIds == setOf("tt51:1:1") }
            // A mark made while the player is open reaches the panel too.
            mark(2)
            // The second mark is made after the route has opened, and the state picks it up
            // without reopening.
            waitFor { viewModel.getPlayerState().value.watchedEpisodeIds == setOf("tt51:1:1", "tt51:1:2") }
        }
    }

    /**
     * Reads the first value of lastPlaybackDiagnostics, blocking. Callers poll it, because the
     * record is written only after playback starts or fails.
     */
    private fun lastPlayback() = kotlinx.coroutines.runBlocking {
        (graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore).lastPlaybackDiagnostics.first()
    }

    @Test
    fun theStreamPlayedIsKeptAsTheLastPlaybackForTheStreamTest() {
        val url = "http://localhost/last.mkv"
        // The headers value is itself encoded, Referer=URL, so its = and the URL inside stay one
        // query value.
        openPlayerRoute("player/${android.net.Uri.encode(url)}/Pilot?headers=${android.net.Uri.encode("Referer=https://site.example/")}&startFromBeginning=true")
        waitFor { lastPlayback().let { it.streamUrl == url && it.result == "Played" } }
        val kept = lastPlayback()
        // host is taken from the stream URL, localhost here. headersJson holds the headers as a
        // JSON object keyed by header name.
        assertEquals("localhost", kept.host)
        assertEquals("https://site.example/", org.json.JSONObject(kept.headersJson!!).getString("Referer"))
    }

    /** Serves by byte range an MKV (a Segment of unknown size) whose Chapters, [chapters] (start ms to title), lie near its start. */
    private fun chapterServer(vararg chapters: Pair<Long, String>): okhttp3.mockwebserver.MockWebServer {
        // el joins its children with fold and wraps the result in one element of the given id
        // through EbmlTools.encodeElement, which does the id and size encoding.
        fun el(id: Long, vararg children: ByteArray) = playback.EbmlTools.encodeElement(id, children.fold(ByteArray(0)) { a, b -> a + b })
        // Each chapter atom holds the start as startMs × 1,000,000, as a big-endian BigInteger
        // byte array (300,000 ms becomes 300,000,000,000), next to a nested element holding the
        // title's bytes.
        fun atom(startMs: Long, title: String) = el(0xB6L,
            playback.EbmlTools.encodeElement(0x91L, java.math.BigInteger.valueOf(startMs * 1_000_000L).toByteArray()),
            el(0x80L, playback.EbmlTools.encodeElement(0x85L, title.toByteArray())))
        // The body is an empty header element, five literal bytes and seven 0xFF bytes, then one
        // chapters element built from the atoms in the order passed, so callers may pass chapters
        // out of time order.
        val bytes = playback.EbmlTools.encodeElement(0x1A45DFA3L, ByteArray(0)) +
            byteArrayOf(0x18, 0x53, 0x80.toByte(), 0x67, 0x01) + ByteArray(7) { 0xFF.toByte() } +
            el(0x1043A770L, el(0x45B9L, *chapters.map { (start, title) -> atom(start, title) }.toTypedArray()))
        val server = okhttp3.mockwebserver.MockWebServer()
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest): okhttp3.mockwebserver.MockResponse {
                // Each request has to carry a closed range of the form bytes=from-to. Both ends
                // are clamped to the data: with 50 bytes, 40-99 returns bytes 40 to 49, and 60-99
                // returns an empty body.
                val (from, to) = request.getHeader("Range")!!.removePrefix("bytes=").split("-").map { it.toInt() }
                // Every answer is 206 Partial Content, whatever part of the data it covers.
                return okhttp3.mockwebserver.MockResponse().setResponseCode(206)
                    .setBody(okio.Buffer().write(bytes.copyOfRange(minOf(from, bytes.size), minOf(to, bytes.size - 1) + 1)))
            }
        }
        server.start()
        return server
    }

    @Test
    fun theFilesChaptersShowAndAChosenChapterPlaysFromItsStart() {
        // Finale, at 300,000 ms, is passed before Opening, at 0, so the chapter playing from the
        // start has to be found by its start time and not by list order.
        val server = chapterServer(300_000L to "Finale", 0L to "Opening")
        try {
            val context = RuntimeEnvironment.getApplication()
            val entry = openPlayerRoute("player/${android.net.Uri.encode(server.url("/movie.mkv").toString())}/Pilot?startFromBeginning=true")
            val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
            val player = viewModel.getExoPlayer()
            val chapters = context.getString(R.string.player_chapters)
            waitFor { chapters in ComposeScreen.texts() }
            // The time line names the chapter playing.
            waitFor { "Opening" in ComposeScreen.texts() }
            // The chapters list opens in place of any other sheet.
            viewModel.showEpisodesPanel(true)
            assertTrue(ComposeScreen.click(chapters))
            waitFor { "Finale" in ComposeScreen.texts() }
            assertTrue("Opening" in ComposeScreen.texts())
            // Each chapter's card shows where it starts; the playing one (Opening, up to Finale's
            // start) shows what is left of it, the others their number.
            assertTrue("05:00" in ComposeScreen.texts() && "2" in ComposeScreen.texts())
            assertTrue(context.getString(R.string.player_chapter_remaining, "05:00") in ComposeScreen.texts())
            assertTrue(!viewModel.getPlayerState().value.showEpisodesPanel)
            // Back closes the list and leaves the player open.
            assertTrue(ComposeScreen.pressBack())
            waitFor { "Finale" !in ComposeScreen.texts() }
            assertTrue(player.currentMediaItem != null)
            assertTrue(ComposeScreen.click(chapters))
            waitFor { "Finale" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click("Finale"))
            // Picking Finale seeks to its start, 300,000 ms, and the controls are shown
            // afterwards.
            waitFor { player.currentPosition == 300_000L }
            assertTrue(viewModel.getPlayerState().value.showControls)
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun theOpeningChapterOffersASkipToItsEnd() {
        // The first chapter starts at 0 and is titled Opening, so the skip button should take
        // playback to Part 1's start, 90,000 ms.
        val server = chapterServer(0L to "Opening", 90_000L to "Part 1", 1_300_000L to "Credits")
        try {
            val entry = openPlayerRoute("player/${android.net.Uri.encode(server.url("/show.mkv").toString())}/Pilot?startFromBeginning=true")
            val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
            waitFor { RuntimeEnvironment.getApplication().getString(R.string.player_chapters) in ComposeScreen.texts() }
            // Once the length is known the chapters' segments are built; playback stands in the opening.
            (player as androidx.media3.exoplayer.ExoPlayer.Device).setDuration(1_400_000L)
            // After the length is set, 1.5 s of main-looper time runs before the skip button is
            // awaited.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500))
            val skip = RuntimeEnvironment.getApplication().getString(R.string.skip_intro)
            waitFor { skip in ComposeScreen.texts() }

            assertTrue(ComposeScreen.click(skip))
            waitFor { player.currentPosition == 90_000L }
            // After the seek, playback stands in Part 1, outside the opening, and another 1.5 s of
            // looper time takes the button away.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500))
            waitFor { skip !in ComposeScreen.texts() }
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun holdingASeekKeyOnTheSeekBarGrowsItsStep() {
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Pilot?startFromBeginning=true")
        val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
        // The time line shows the position against the length (unknown here).
        waitFor { player.currentMediaItem != null && "00:00 / 00:00" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.focus("00:00"))
        // The KeyEvent takes down time, event time, action, key code and repeat count. Only the
        // action and the repeat count change, and the repeat count picks the step.
        fun right(action: Int, repeat: Int) = ComposeScreen.dispatch(
            android.view.KeyEvent(0L, 0L, action, android.view.KeyEvent.KEYCODE_DPAD_RIGHT, repeat))

        // 10 s at first, 20 s from the third repeat, 30 s from the eighth, a minute from the fifteenth.
        for (repeat in listOf(0, 3, 8, 15)) assertTrue(right(android.view.KeyEvent.ACTION_DOWN, repeat))
        // The four presses step 10, 20, 30 and 60 s, and 10 + 20 + 30 + 60 = 120 s, the 120,000 ms
        // checked once the key is released.
        assertTrue(right(android.view.KeyEvent.ACTION_UP, 0))
        assertEquals(120_000L, player.currentPosition)
        waitFor { "02:00 / 00:00" in ComposeScreen.texts() }
    }

    @Test
    fun aLastingPauseShowsThePauseOverlayAndAKeyBringsTheControlsBack() {
        val context = RuntimeEnvironment.getApplication()
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Pilot?startFromBeginning=true")
        val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
        val pause = context.getString(R.string.cd_pause)
        val play = context.getString(R.string.cd_play)
        waitFor { pause in ComposeScreen.texts() }
        // One +10 before pausing puts the paused position at 10 s, so the overlay's text starts
        // with 00:10.
        assertTrue(ComposeScreen.click("+10"))

        assertTrue(ComposeScreen.click(pause))
        waitFor { play in ComposeScreen.texts() }
        // Six seconds of looper time pass while paused, the wait after which the overlay is
        // expected.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        // The controls give way to the overlay, which names the title and where playback stopped (PauseStatusCard).
        waitFor { viewModel.getPlayerState().value.showPauseOverlay && play !in ComposeScreen.texts() }
        assertTrue("Pilot" in ComposeScreen.texts())
        assertTrue(ComposeScreen.texts().any { it.startsWith("00:10") })
        // The centre key only takes the overlay away and brings the controls back. Playback stays
        // paused, since play is still the label shown.
        ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { play in ComposeScreen.texts() }
        assertTrue(!viewModel.getPlayerState().value.showPauseOverlay)
    }

    @Test
    fun bufferingThatLasts45sShowsTheBufferingWarningUntilPlaybackReadsOn() {
        val context = RuntimeEnvironment.getApplication()
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Pilot?startFromBeginning=true")
        val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer() as androidx.media3.exoplayer.ExoPlayer.Device
        waitFor { context.getString(R.string.cd_pause) in ComposeScreen.texts() }
        // The warning text is built with 45 as its argument, the number of seconds after which
        // buffering is flagged.
        val warning = context.getString(R.string.player_buffering_warning, 45)
        fun idle(seconds: Long) = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds))

        // Buffering that ends before 45 s is not flagged, and the next buffering counts from its own start.
        player.setStalled(true)
        idle(30)
        player.setStalled(false)
        player.setStalled(true)
        // Stalling 30 s, resuming, then stalling another 30 s gives no warning: neither stretch
        // reaches 45 s on its own, so the count starts again with each stall.
        idle(30)
        // The check uses the warning's text up to its number, so a version of the warning with any
        // other number would fail it as well.
        assertTrue(ComposeScreen.texts().none { it.startsWith(warning.substringBefore("45")) })
        // 15 more seconds bring the second stall to 45 s, and the warning appears.
        idle(15)
        waitFor { warning in ComposeScreen.texts() }
        player.setStalled(false)
        // Ending the stall takes the warning away.
        waitFor { warning !in ComposeScreen.texts() }
    }

    @Test
    fun theControlsMoreActionsToggleOpensAndCloses() {
        val context = RuntimeEnvironment.getApplication()
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Pilot?startFromBeginning=true")
        val more = context.getString(R.string.cd_more_actions)
        val close = context.getString(R.string.cd_close_more_actions)
        waitFor { more in ComposeScreen.texts() }

        assertTrue(ComposeScreen.click(more))
        // The control's description swaps between the open and close forms, and only one of them
        // shows at a time.
        waitFor { close in ComposeScreen.texts() && more !in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(close))
        waitFor { more in ComposeScreen.texts() }
    }

    @Test
    fun theControlsHideWhilePlayingAndAKeyBringsThemBack() {
        val context = RuntimeEnvironment.getApplication()
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Pilot?startFromBeginning=true")
        val pause = context.getString(R.string.cd_pause)
        waitFor { pause in ComposeScreen.texts() }

        // Four seconds of looper time while playing hide the controls, so the +10 button leaves
        // the screen.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
        waitFor { "+10" !in ComposeScreen.texts() }
        // The centre key brings the controls back and keeps playing.
        assertTrue(ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_DPAD_CENTER))
        waitFor { "+10" in ComposeScreen.texts() }

        // Paused, the controls stay.
        assertTrue(ComposeScreen.click(pause))
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
        // Paused, the controls are still there after the same four seconds.
        assertTrue("+10" in ComposeScreen.texts())
        // The media keys play and seek (KeyEventHandler).
        val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
        // at is read while paused, so fast-forward has to land exactly 10,000 ms later.
        val at = player.currentPosition
        assertTrue(ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_MEDIA_FAST_FORWARD))
        waitFor { player.currentPosition == at + 10_000L }
        assertTrue(ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
        // The play-pause media key resumes from the paused state.
        waitFor { player.playWhenReady }
    }

    @Test
    fun aSourcePickedInThePlayerPlaysInPlaceOfTheStream() {
        // The addon serves two URL streams and one torrent stream for tt1. The torrent is listed
        // by infoHash and sources, without a URL.
        val server = addonserver.LocalAddonServer(org.json.JSONObject("""{
            "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["movie"], "resources": ["stream"], "catalogs": []},
            "streams": {"tt1": [{"name": "Local 1080p", "url": "http://localhost/one.mkv"}, {"name": "Local 720p", "url": "http://localhost/two.mkv"},
                {"name": "Torrent 4K", "infoHash": "abc123", "sources": ["tracker:udp://tracker.invalid:80"]}]}}"""),
            "localhost").apply { start() }
        try {
            kotlinx.coroutines.runBlocking { (graph.addonRepositoryProvider.get() as app.data.sync.AddonRepository).syncAddon(server.baseUrl + "/manifest.json") }
            val entry = openPlayerRoute("player/${android.net.Uri.encode("http://localhost/one.mkv")}/Movie?contentId=tt1&contentType=movie&videoId=tt1&startFromBeginning=true")
            val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
            val sources = RuntimeEnvironment.getApplication().getString(R.string.cd_sources)
            waitFor { sources in ComposeScreen.texts() }

            assertTrue(ComposeScreen.click(sources))
            waitFor { "Local 720p" in ComposeScreen.texts() }
            // The control toggles the panel (ToggleCallback).
            assertTrue(ComposeScreen.click(sources))
            waitFor { "Local 720p" !in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(sources))
            waitFor { "Local 720p" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click("Local 720p"))
            // The pick replaces the current item with the 720p URL and closes the panel.
            waitFor { player.currentMediaItem?.uri == "http://localhost/two.mkv" && "Local 720p" !in ComposeScreen.texts() }
            assertTrue(player.playWhenReady)

            // A torrent source goes to the engine, which refuses it while P2P is off; the stream before it stops.
            assertTrue(ComposeScreen.click(sources))
            waitFor { "Torrent 4K" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click("Torrent 4K"))
            waitFor { RuntimeEnvironment.getApplication().getString(R.string.error_unknown) in ComposeScreen.texts() }
            // The engine refuses the torrent, so the stream that played before it is stopped and
            // not kept playing.
            assertTrue(!player.isPlaying)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theNextEpisodePlaysFromASourcePickedForIt() {
        // The videos come with episode 2 listed before episode 1, so the next episode after
        // episode 1 is expected to be found by number, not by list order.
        withSeriesAddon("tt2", """"tt2:1:2": [{"name": "Episode 2 720p", "url": "http://localhost/s1e2.mkv"}]""", """{"id": "tt2:1:2", "title": "Second", "season": 1, "episode": 2}, {"id": "tt2:1:1", "title": "First", "season": 1, "episode": 1}""") {
            val entry = openPlayerRoute("player/${android.net.Uri.encode("http://localhost/s1e1.mkv")}/Show?contentId=tt2&contentType=series&videoId=tt2:1:1&season=1&episode=1&startFromBeginning=true")
            val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
            val next = RuntimeEnvironment.getApplication().getString(R.string.next_episode_label)
            waitFor { next in ComposeScreen.texts() }

            // With no binge group in the route, next opens the next episode's sources to pick
            // from, here its single 720p stream.
            assertTrue(ComposeScreen.click(next))
            waitFor { "Episode 2 720p" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click("Episode 2 720p"))
            waitFor { viewModel.getExoPlayer().currentMediaItem?.uri == "http://localhost/s1e2.mkv" }
            // The state's currentEpisode follows the pick, so later next lookups start from
            // episode 2.
            assertEquals(2, viewModel.getPlayerState().value.currentEpisode)
            // The second episode is the last: no next one to offer.
            waitFor { next !in ComposeScreen.texts() }
        }
    }

    @Test
    fun anEpisodePickedInTheEpisodesPanelPlaysFromASourcePickedForIt() {
        // The addon lists Extra (no season or episode), season 2, season 1 and a season 0 special
        // in that order, so the panel's order has to come from sorting.
        withSeriesAddon("tt41", """"tt41:2:1": [{"name": "Season 2 720p", "url": "http://localhost/s2e1.mkv"}]""",
            """{"id": "tt41:x", "title": "Extra"}, {"id": "tt41:2:1", "title": "Return", "season": 2, "episode": 1}, {"id": "tt41:1:1", "title": "First", "season": 1, "episode": 1}, {"id": "tt41:0:1", "title": "Special", "season": 0, "episode": 1}""") {
            val entry = openPlayerRoute("player/${android.net.Uri.encode("http://localhost/s1e1.mkv")}/Show?contentId=tt41&contentType=series&videoId=tt41:1:1&season=1&episode=1&startFromBeginning=true")
            val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
            val episodes = RuntimeEnvironment.getApplication().getString(R.string.cd_episodes)
            waitFor { episodes in ComposeScreen.texts() }

            assertTrue(ComposeScreen.click(episodes))
            waitFor { "Return" in ComposeScreen.texts() }
            // The list goes by season, then episode; what has no number comes last.
            assertEquals(listOf("Special", "First", "Return", "Extra"), ComposeScreen.texts().filter { it in setOf("Special", "First", "Return", "Extra") })
            assertTrue(ComposeScreen.click("Return"))
            // Picking the episode closes its list and shows that episode's streams to pick from.
            waitFor { "Season 2 720p" in ComposeScreen.texts() && "Return" !in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click("Season 2 720p"))
            waitFor { viewModel.getExoPlayer().currentMediaItem?.uri == "http://localhost/s2e1.mkv" }
            // The pick moves currentSeason to 2, the episode's season, not the season the route
            // opened with.
            assertEquals(2, viewModel.getPlayerState().value.currentSeason)
        }
    }

    @Test
    fun theTitlesParentalGuideShowsOnceAsPlaybackStarts() {
        // Port 0 makes the system choose a free port, read back through server.address.port when
        // the base URL is stored.
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/titles/tt77/parentsGuide") { exchange ->
                val body = """{"parentsGuide": [{"category": "VIOLENCE", "severityBreakdowns": [{"severityLevel": "none", "voteCount": 2}, {"severityLevel": "moderate", "voteCount": 9}]},
                    {"category": "PROFANITY", "severityBreakdowns": [{"severityLevel": "none", "voteCount": 7}, {"severityLevel": "mild", "voteCount": 1}]}]}""".toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("parental_guide", android.content.Context.MODE_PRIVATE).edit()
                .putString("imdb_api_base_url", "http://127.0.0.1:${server.address.port}/").commit()
            val video = File.createTempFile("movie", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
            val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Film?contentId=tt77&contentType=movie&startFromBeginning=true")
            val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]

            // The warnings list (WarningsContent): each category at the severity most voters gave, none where most said none.
            waitFor { "VIOLENCE" in ComposeScreen.texts() }
            // VIOLENCE has 9 votes for moderate against 2 for none, so moderate shows. PROFANITY
            // has 7 for none against 1 for mild, so it is left out.
            assertTrue("moderate" in ComposeScreen.texts())
            assertTrue("PROFANITY" !in ComposeScreen.texts())
            // After its few seconds it goes, and shows no more for this player.
            waitForTimed { "VIOLENCE" !in ComposeScreen.texts() }
            // After dismissal parentalWarnings is empty, which keeps the list from showing again
            // for this player.
            assertTrue(viewModel.getPlayerState().value.parentalWarnings.isEmpty())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aSeasonTabOfTheEpisodesPanelTurnsThePanelToThatSeason() {
        // The empty streams text leaves the addon with no streams. Only the videos matter to the
        // season tabs.
        withSeriesAddon("tt43", "", """{"id": "tt43:1:1", "title": "First", "season": 1, "episode": 1}, {"id": "tt43:2:1", "title": "Return", "season": 2, "episode": 1}, {"id": "tt43:0:1", "title": "Special", "season": 0, "episode": 1}""") {
            val entry = openPlayerRoute("player/${android.net.Uri.encode("http://localhost/s1e1.mkv")}/Show?contentId=tt43&contentType=series&videoId=tt43:1:1&season=1&episode=1&startFromBeginning=true")
            val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
            val context = RuntimeEnvironment.getApplication()
            val episodes = context.getString(R.string.cd_episodes)
            waitFor { episodes in ComposeScreen.texts() }

            assertTrue(ComposeScreen.click(episodes))
            // The tabs are labelled by EpisodeCardContent: season 0 as the specials.
            val seasonTwo = context.getString(R.string.episodes_season, 2)
            waitFor { seasonTwo in ComposeScreen.texts() }
            assertTrue(context.getString(R.string.episodes_specials) in ComposeScreen.texts())
            // The tab goes through ActionHandler kind 20 (EpisodeSeasonSelected) to the view model.
            assertTrue(ComposeScreen.click(seasonTwo))
            waitFor { viewModel.getPlayerState().value.selectedSeason == 2 }
            // Choosing season 2 also moves the panel's focus target to that season's episode,
            // tt43:2:1.
            assertEquals("tt43:2:1", viewModel.getPlayerState().value.episodesFocusTargetId)
        }
    }

    @Test
    fun anEpisodePlayedManuallyListsItsStreamsInThePanelByAddonAndAPickPlaysIt() {
        withSeriesAddon("tt42", """"tt42:2:1": [{"name": "Season 2 720p", "url": "http://localhost/s2e1.mkv"}, {"name": "Season 2 1080p", "url": "http://localhost/s2e1-hd.mkv"}]""",
            """{"id": "tt42:1:1", "title": "First", "season": 1, "episode": 1}, {"id": "tt42:2:1", "title": "Return", "season": 2, "episode": 1}""") {
            val context = RuntimeEnvironment.getApplication()
            val entry = openPlayerRoute("player/${android.net.Uri.encode("http://localhost/s1e1.mkv")}/Show?contentId=tt42&contentType=series&videoId=tt42:1:1&season=1&episode=1&startFromBeginning=true")
            val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
            val episodes = context.getString(R.string.cd_episodes)
            waitFor { episodes in ComposeScreen.texts() }

            assertTrue(ComposeScreen.click(episodes))
            waitFor { "Return" in ComposeScreen.texts() }
            // A long click on the episode offers play manually, which leads to the stream list and
            // not to an automatic stream.
            assertTrue(ComposeScreen.longClick("Return"))
            assertTrue(ComposeScreen.click(context.getString(R.string.episodes_play_manually)))
            // The panel turns to the episode's streams, under its season and episode, with a filter per addon.
            waitFor { "Season 2 1080p" in ComposeScreen.texts() }
            assertTrue("S2 E1 \u2022 Return" in ComposeScreen.texts())
            assertTrue(context.getString(R.string.episodes_panel_streams_title) in ComposeScreen.texts())
            // The filter chip is the clickable node whose texts are exactly Local. Its
            // ClickableElement's onClick is called directly, not through ComposeScreen.click.
            val filter = ComposeScreen.nodes().first { node -> node.texts() == listOf("Local") && node.modifiers.any { it is androidx.compose.foundation.ClickableElement } }
            filter.modifiers.filterIsInstance<androidx.compose.foundation.ClickableElement>().first().onClick()
            waitFor { viewModel.getPlayerState().value.selectedEpisodeAddonFilter == "Local" }

            assertTrue(ComposeScreen.click("Season 2 1080p"))
            waitFor { viewModel.getExoPlayer().currentMediaItem?.uri == "http://localhost/s2e1-hd.mkv" }
            assertEquals(2, viewModel.getPlayerState().value.currentSeason)
            // The pick starts the chosen stream and closes the episodes panel.
            assertTrue(!viewModel.getPlayerState().value.showEpisodesPanel)
        }
    }

    @Test
    fun theNextEpisodeTakesTheStreamOfTheBingeGroupPlaying() {
        // The non-group stream is listed first, so the binge group's stream has to be chosen by
        // its bingeGroup hint and not by position.
        withSeriesAddon("tt3", """"tt3:1:2": [{"name": "Other 4K", "url": "http://localhost/other.mkv"},
                {"name": "Group 1080p", "url": "http://localhost/group-s1e2.mkv", "behaviorHints": {"bingeGroup": "local-1080p"}}]""") {
            val entry = openPlayerRoute("player/${android.net.Uri.encode("http://localhost/group-s1e1.mkv")}/Show?contentId=tt3&contentType=series&videoId=tt3:1:1&season=1&episode=1&bingeGroup=local-1080p&startFromBeginning=true")
            val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
            val next = RuntimeEnvironment.getApplication().getString(R.string.next_episode_label)
            waitFor { next in ComposeScreen.texts() }

            // Manual autoplay still takes the binge group's stream, after its countdown, over the first one.
            assertTrue(ComposeScreen.click(next))
            // The card shows the chosen stream with a countdown of 3. Four seconds of looper time
            // let it run out.
            waitFor { "Group 1080p · 3" in ComposeScreen.texts() }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
            waitFor { viewModel.getExoPlayer().currentMediaItem?.uri == "http://localhost/group-s1e2.mkv" }
            assertEquals(2, viewModel.getPlayerState().value.currentEpisode)
            // The stream was chosen by the group, so no sources panel is opened.
            assertTrue(!viewModel.getPlayerState().value.showSourcesPanel)
        }
    }
    @Test
    fun theSubtitlesControlOpensTheStylePanelAndItsStepIsStored() {
        val context = RuntimeEnvironment.getApplication()
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Pilot")
        waitFor { "Pilot" in ComposeScreen.texts() }
        val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
        val subtitles = context.getString(R.string.cd_subtitles)
        assertTrue(subtitles !in ComposeScreen.texts())
        // The file's text track, as the player's track listener reports it.
        val core = PlayerViewModel2::class.java.getDeclaredField("core").apply { isAccessible = true }.get(viewModel) as PlayerViewModel
        // The subtitle track is written straight into core's _uiState, so the subtitles control
        // appears without any real text track in the player.
        core._uiState.value = core._uiState.value.copy(subtitleTracks = listOf(TrackInfo(0, "English", "en", isSelected = true)))
        waitFor { subtitles in ComposeScreen.texts() }

        assertTrue(ComposeScreen.click(subtitles))
        waitFor { context.getString(R.string.subtitle_style_title) in ComposeScreen.texts() }
        // The starting size is read from the state, so the check below holds whatever the stored
        // size was.
        val start = viewModel.getPlayerState().value.subtitleStyle.size
        // The panel opens on the font size's decrease button.
        waitFor { ComposeScreen.focused != null }
        ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_DPAD_CENTER)
        // One centre press on the decrease button lowers the size by 10, seen both in the state
        // and as the number shown.
        waitFor { viewModel.getPlayerState().value.subtitleStyle.size == start - 10 && "${start - 10}" in ComposeScreen.texts() }
        val store = ((context as com.sysalin.tv.SysalinApplication).b() as app.di.ServiceComponent).service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        // The new size also reaches the data store under subtitleSizeKey, polled because the write
        // follows the state change.
        waitFor { kotlinx.coroutines.runBlocking { store.dataStore.data.first()[store.subtitleSizeKey] } == start - 10 }
    }

    @Test
    fun theSubtitleDialogsDelayControlStepsAndResetsTheDelay() {
        val context = RuntimeEnvironment.getApplication()
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Pilot")
        val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
        val core = PlayerViewModel2::class.java.getDeclaredField("core").apply { isAccessible = true }.get(viewModel) as PlayerViewModel
        // As in the style test, a selected English track is pushed into core's state, so the
        // subtitles control appears.
        core._uiState.value = core._uiState.value.copy(subtitleTracks = listOf(TrackInfo(0, "English", "en", isSelected = true)))
        waitFor { context.getString(R.string.cd_subtitles) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(context.getString(R.string.cd_subtitles)))
        val label = context.getString(R.string.subtitle_tab_delay)
        // The delay row is SubtitleDelayCard: its title, then the signed delay set apart as left-to-right.
        waitFor { label in ComposeScreen.texts() && "\u20660ms\u2069" in ComposeScreen.texts() }

        assertTrue(ComposeScreen.click("-"))
        assertTrue(ComposeScreen.click("-"))
        // Two - clicks from 0 give -500 ms, so each step is 250 ms. One + then gives -250 ms.
        waitFor { "\u2066-500ms\u2069" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("+"))
        waitFor { viewModel.getPlayerState().value.subtitleDelayMs == -250 && "\u2066-250ms\u2069" in ComposeScreen.texts() }
        // Reset returns the delay to 0 from wherever it stands.
        assertTrue(ComposeScreen.click(context.getString(R.string.subtitle_delay_reset)))
        waitFor { viewModel.getPlayerState().value.subtitleDelayMs == 0 }
        // "None" and the video's own track are picked through ActionHandler kind 15.
        assertTrue(ComposeScreen.click(com.sysalin.tv.domain.model.Subtitle.languageCodeToName("none")))
        // Picking None disables subtitles, and the English track stays listed so it can be picked
        // again.
        waitFor { viewModel.getPlayerState().value.subtitlesDisabled && "English" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("English"))
        // Picking English selects index 0 and clears subtitlesDisabled.
        waitFor { viewModel.getPlayerState().value.selectedSubtitleIndex == 0 && !viewModel.getPlayerState().value.subtitlesDisabled }
    }

    /** Runs [block] with Trakt signed in at a local server, handing it the scrobbles that server gets (action to progress). */
    private fun withTraktScrobbles(block: (List<Pair<String, Double>>) -> Unit) {
        // The dispatcher runs on the server's threads while the test reads the list, and a
        // copy-on-write list keeps those reads and appends apart.
        val scrobbles = java.util.concurrent.CopyOnWriteArrayList<Pair<String, Double>>()
        val trakt = okhttp3.mockwebserver.MockWebServer().apply {
            dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
                override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest): okhttp3.mockwebserver.MockResponse {
                    val path = request.path!!
                    // Only /scrobble/ paths are recorded, as the action after the prefix paired
                    // with the body's progress. Every request gets 201, with [] for /sync/watched
                    // paths and {} otherwise.
                    if (path.startsWith("/scrobble/")) scrobbles += path.removePrefix("/scrobble/") to org.json.JSONObject(request.body.readUtf8()).getDouble("progress")
                    return okhttp3.mockwebserver.MockResponse().setResponseCode(201).setBody(if (path.startsWith("/sync/watched")) "[]" else "{}")
                }
            }
            start()
        }
        try {
            // The base URL goes into the trakt preferences with commit before the token is saved,
            // so the signed-in client talks to this server.
            RuntimeEnvironment.getApplication().getSharedPreferences("trakt", android.content.Context.MODE_PRIVATE).edit()
                .putString("api_base_url", trakt.url("/").toString()).commit()
            kotlinx.coroutines.runBlocking {
                (graph.service142.get() as com.sysalin.tv.data.local.AuthDataStore).saveToken(com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto(
                    "tok", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))
            }
            // The wait lasts until the scrobble coordinator lists a source, so the sign-in has
            // taken effect before block opens any route.
            waitForTimed { (graph.service140.get() as app.tracking.ScrobbleCoordinator).providerRegistry.scrobbleSources.isNotEmpty() }
            block(scrobbles)
        } finally {
            trakt.shutdown()
        }
    }

    /**
     * Plays the film tt77 (whose titles like it, from Trakt signed in at a local server, are Other Film tt88 and Third
     * Film tt99) on the player route over a controller it hands [block], with the player, while a local addon serves
     * the film's meta and [metas].
     */
    private fun withFilmLikeOthers(metas: String = "", block: (androidx.navigation.NavHostController, androidx.media3.exoplayer.ExoPlayer) -> Unit) {
        val context = RuntimeEnvironment.getApplication()
        val trakt = okhttp3.mockwebserver.MockWebServer().apply {
            dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
                // Only /movies/tt77/related returns the two related titles. Every other path gets
                // an empty array.
                override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = okhttp3.mockwebserver.MockResponse().setBody(
                    if (request.path!!.startsWith("/movies/tt77/related")) """[{"title": "Other Film", "year": 2020, "ids": {"imdb": "tt88"}}, {"title": "Third Film", "year": 2021, "ids": {"imdb": "tt99"}}]""" else "[]")
            }
            start()
        }
        // [metas] is spliced after the film's own meta, so callers pass it with a leading comma.
        val addon = addonserver.LocalAddonServer(org.json.JSONObject("""{
            "manifest": {"id": "org.local", "name": "Local", "version": "1.0.0", "types": ["movie"], "resources": ["meta", "stream"], "catalogs": []},
            "metas": [{"type": "movie", "id": "tt77", "name": "Film"}$metas], "streams": {}, "subtitles": {}}"""), "localhost").apply { start() }
        try {
            context.getSharedPreferences("trakt", android.content.Context.MODE_PRIVATE).edit().putString("api_base_url", trakt.url("/").toString()).commit()
            // The source of related titles is set to Trakt, the addon is installed and tt77's
            // streams are fetched, all before the route opens.
            kotlinx.coroutines.runBlocking {
                (graph.service142.get() as com.sysalin.tv.data.local.AuthDataStore).saveToken(com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto(
                    "tok", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000))
                (graph.service22.get() as com.sysalin.tv.data.local.TraktSettingsDataStore).setMoreLikeThisSource(com.sysalin.tv.data.local.MoreLikeThisSource.TRAKT)
                (graph.addonRepositoryProvider.get() as app.data.sync.AddonRepository).syncAddon(addon.baseUrl + "/manifest.json")
                (graph.service52.get() as app.sync.MetaRepository).streams("movie", "tt77", addon.baseUrl).collect {}
            }
            val video = File.createTempFile("movie", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
            activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The player route over a controller the test keeps, to read where Play leads.
            val nav = testutil.appNavController()
            // The test's own controller keeps the player route on its back stack, so a later
            // navigation from the post-play screen can be read from it.
            nav.navigate("player/${android.net.Uri.encode(video.toURI().toString())}/Film?contentId=tt77&contentType=movie&startFromBeginning=true")
            val entry = nav.currentBackStackEntry!!
            // Under the activity's trailer player pool, as the app's root provides it.
            activity.setContent {
                androidx.compose.runtime.CompositionLocalProvider(playback.SharedLimiter.limiter provides activity.trailerPlayerPool) {
                    // The route is composed directly from the entry, under the activity's trailer
                    // pool, instead of through openPlayerRoute.
                    app.navigation.ComposableRoute(nav, 16).invoke(androidx.compose.animation.AnimatedContentScopeInstance, entry, androidx.compose.runtime.currentComposer, 0)
                }
            }
            val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
            // block only runs once the film plays, so it can end it right away.
            waitFor { player.isPlaying }
            block(nav, player)
        } finally {
            addon.stop()
            trakt.shutdown()
        }
    }

    @Test
    fun aFilmPlayedToItsEndOffersTitlesLikeItWhosePlayOpensTheirPage() = withFilmLikeOthers { nav, player ->
        val context = RuntimeEnvironment.getApplication()
        // Played to its end, the film's post-play screen shows the first title like it, with its details (its year);
        // next shows the second.
        (player as androidx.media3.exoplayer.ExoPlayer.Device).end()
        // end() plays the film to its end, which brings the post-play screen with the first
        // related title.
        waitFor { "Other Film" in ComposeScreen.texts() }
        assertTrue("2020" in ComposeScreen.texts() && context.getString(R.string.player_post_play_recommended) in ComposeScreen.texts())
        assertTrue(ComposeScreen.click(context.getString(R.string.player_post_play_next_recommendation)))
        waitFor { "Third Film" in ComposeScreen.texts() }
        assertTrue("2021" in ComposeScreen.texts())
        // Play opens that title's page, which plays it.
        assertTrue(ComposeScreen.click(context.getString(R.string.player_post_play_play)))
        // Play opens the chosen title's page. Its arguments ask it to play on load, with no manual
        // source selection.
        waitFor { nav.currentBackStackEntry!!.arguments!!.getString("itemId") == "tt99" }
        assertEquals("true", nav.currentBackStackEntry!!.arguments!!.getString("playOnLoad"))
        assertEquals("false", nav.currentBackStackEntry!!.arguments!!.getString("manualSelection"))
    }

    /** The titles like a film asked again while they load: the load it replaced, cancelled, leaves the newer one loading (PlayerUiController.start). */
    @Test
    fun aLoadOfTitlesLikeItThatIsReplacedLeavesTheNewerOneLoading() {
        val job = kotlinx.coroutines.Job()
        // The scope rests on a plain Job on Dispatchers.Main and is cancelled at the end, so no
        // coroutine of the controller outlives the test.
        val controller = PlayerUiController(kotlinx.coroutines.CoroutineScope(job + kotlinx.coroutines.Dispatchers.Main))
        val related = kotlinx.coroutines.CompletableDeferred<List<com.sysalin.tv.domain.model.MetaPreview>>()
        // The loader waits on a deferred that is never completed, so both loads stay pending.
        controller.loader = { related.await() }
        val film = com.sysalin.tv.domain.model.Meta("tt77", com.sysalin.tv.domain.model.ContentType.MOVIE, "Film")
        controller.start(film)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        controller.start(film)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // Once the looper has run both starts, isQueueLoading has to be true still: the first
        // load's cancellation does not clear it.
        assertTrue(controller.state.value.isQueueLoading)
        job.cancel()
    }

    /** With trailers on, the offered title's trailer (its meta's YouTube id, resolved as the app's trailer service does) plays from its button, once. */
    @Test
    fun aTitleOfferedAfterTheEndPlaysItsTrailerFromItsButton() {
        val context = RuntimeEnvironment.getApplication()
        val trailers = graph.service31.get() as app.content.TrailerService
        trailers.trailerCache["https://www.youtube.com/watch?v=OtHeRtRaIl0"] = app.content.TrailerResult("http://media.test/other.mp4", null)
        withFilmLikeOthers(""", {"type": "movie", "id": "tt88", "name": "Other Film", "trailerStreams": [{"ytId": "OtHeRtRaIl0", "title": "Trailer"}]}""") { _, player ->
            val store = graph.service36.get() as com.sysalin.tv.data.local.TrailerSettingsDataStore
            // Trailers are turned on inside block, after the film started and before it ends.
            kotlinx.coroutines.runBlocking { store.dataStore.edit { it[store.enabledKey] = true } }
            (player as androidx.media3.exoplayer.ExoPlayer.Device).end()
            val button = context.getString(R.string.player_post_play_trailer)
            waitFor { button in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(button))
            val pool = activity.trailerPlayerPool
            // The trailer plays on the activity's trailer pool player, not on the route's player.
            waitFor { pool.player?.currentMediaItem?.uri == "http://media.test/other.mp4" && pool.player!!.isPlaying }
            assertTrue(context.getString(R.string.player_post_play_trailer_playing) in ComposeScreen.texts())
            // Played to its end, the trailer leaves the title's button off.
            (pool.player as androidx.media3.exoplayer.ExoPlayer.Device).end()
            // Played to its end, the trailer leaves no button text starting with the trailer
            // label.
            waitFor { ComposeScreen.texts().none { it.startsWith(button) } }
            assertTrue("Other Film" in ComposeScreen.texts())
        }
    }

    @Test
    fun theViewersSeekGoesToTraktAsAStopAndANewStartWhilePlaying() = withTraktScrobbles { scrobbles ->
        val video = File.createTempFile("movie", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Film?contentId=tt77&contentType=movie&startFromBeginning=true")
        val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
        waitFor { player.isPlaying && "+10" in ComposeScreen.texts() }
        (player as androidx.media3.exoplayer.ExoPlayer.Device).setDuration(100_000L)

        // PlayerRestartLambda: a stop where the seek landed, then a start there as playback goes on.
        assertTrue(ComposeScreen.click("+10"))
        waitFor { scrobbles.size >= 2 }
        // +10 from 0 in a 100,000 ms film is 10,000 / 100,000 = 10 %, so both the stop and the
        // start carry 10.0.
        assertEquals(listOf("stop" to 10.0, "start" to 10.0), scrobbles.toList())
    }

    @Test
    fun theViewersPauseGoesToTraktAsAStopWherePlaybackStands() = withTraktScrobbles { scrobbles ->
        val video = File.createTempFile("movie", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Film?contentId=tt77&contentType=movie&startFromBeginning=true")
        val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
        waitFor { player.isPlaying && "+10" in ComposeScreen.texts() }
        (player as androidx.media3.exoplayer.ExoPlayer.Device).setDuration(100_000L)

        // PlaybackDispatchLambda's pause, which Trakt takes as a stop (TraktScrobbler).
        assertTrue(ComposeScreen.click(RuntimeEnvironment.getApplication().getString(R.string.cd_pause)))
        waitFor { scrobbles.isNotEmpty() }
        // The pause comes at 0 ms of 100,000, so the single stop carries 0.0.
        assertEquals(listOf("stop" to 0.0), scrobbles.toList())
    }

    @Test
    fun aChosenChapterGoesToTraktAsAStopAndANewStart() = withTraktScrobbles { scrobbles ->
        val server = chapterServer(0L to "Opening", 250_000L to "Finale")
        try {
            val entry = openPlayerRoute("player/${android.net.Uri.encode(server.url("/movie.mkv").toString())}/Film?contentId=tt78&contentType=movie&startFromBeginning=true")
            val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer()
            val chapters = RuntimeEnvironment.getApplication().getString(R.string.player_chapters)
            waitFor { player.isPlaying && chapters in ComposeScreen.texts() }
            (player as androidx.media3.exoplayer.ExoPlayer.Device).setDuration(1_000_000L)

            // The chapter's seek (PlayerSessionState.seekToChapter, then PlaybackCleaner.onSeek) goes on as the viewer's seeks do.
            assertTrue(ComposeScreen.click(chapters))
            waitFor { "Finale" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click("Finale"))
            waitFor { scrobbles.size >= 2 }
            // Finale's start, 250,000 ms, in a 1,000,000 ms film is 25 %, so the stop and the
            // start carry 25.0.
            assertEquals(listOf("stop" to 25.0, "start" to 25.0), scrobbles.toList())
        } finally {
            server.shutdown()
        }
    }

    /**
     * Runs [block] on the player of an episode whose addon serves an English subtitle (a line at 9-12 s and one
     * at 30 s), picked in the subtitle dialog once the addon's list arrives.
     */
    private fun withAddonSubtitlePicked(timingPanelFailsOnce: Boolean = false, block: (PlayerViewModel2) -> Unit) {
        val context = RuntimeEnvironment.getApplication()
        // The file is served twice: for the pick and for the timing panel's lines (after a failed answer, if asked).
        val files = okhttp3.mockwebserver.MockWebServer().apply {
            // The queue is answered in order: the file for the pick, then, when asked, a 503, then
            // the file again for the timing panel.
            repeat(2) {
                if (it == 1 && timingPanelFailsOnce) enqueue(okhttp3.mockwebserver.MockResponse().setResponseCode(503))
                enqueue(okhttp3.mockwebserver.MockResponse().setBody("1\n00:00:09,000 --> 00:00:12,000\nHello <i>there</i>\n\n2\n00:00:30,000 --> 00:00:31,000\nLater\n"))
            }
            start()
        }
        // No preferred subtitle language, so none shows until one is picked.
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        // "none" as the preferred language keeps every subtitle off until one is picked.
        kotlinx.coroutines.runBlocking { store.dataStore.edit { it[store.preferredSubtitleLanguageKey] = "none" } }
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        withSeriesAddon("tt43", "", subtitles = """"tt43:1:1": [{"id": "en-1", "url": "${files.url("/en.srt")}", "lang": "eng"}]""") {
            val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Show?contentId=tt43&contentType=series&videoId=tt43:1:1&startFromBeginning=true")
            val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
            // The title's subtitles come from the addon that serves them, and bring the subtitles control.
            waitFor { context.getString(R.string.cd_subtitles) in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(context.getString(R.string.cd_subtitles)))
            // Its card is the first commit's SubtitleCardContent: the addon's name over the language, no check yet.
            val card = { ComposeScreen.findClickable("Local") }
            waitFor { card()?.texts() == listOf("Local", "English") }
            // No Icon in the card's subtree means no check is shown yet.
            assertTrue(card()!!.flatten().none { it.kind == "Icon" })
            // The pick reaches the view model through the first commit's ActionHandler kind 16 (SubtitleEvent).
            assertTrue(ComposeScreen.click("English"))
            // The file is loaded and parsed, and the card of the pick shows the check.
            waitFor { viewModel.getPlayerState().value.subtitleCues.size == 2 && card()!!.flatten().any { it.kind == "Icon" } }
            block(viewModel)
        }
        // The server and the preference key are cleaned up after withSeriesAddon returns.
        files.shutdown()
        kotlinx.coroutines.runBlocking { store.dataStore.edit { it.remove(store.preferredSubtitleLanguageKey) } }
    }

    /** The video's own text tracks, one a language of [languages], as the player reports them. */
    private fun textTracks(vararg languages: String) = androidx.media3.common.Tracks(languages.mapIndexed { index, language ->
        val format = androidx.media3.common.Format.Builder().setId("$index").setLabel(language).setLanguage(language).setSampleMimeType("application/x-subrip").build()
        androidx.media3.common.Tracks.Group(androidx.media3.common.TrackGroup(format), false, intArrayOf(4), booleanArrayOf(false))
    })

    /**
     * Runs [block] on the player of an episode whose addon serves an English and a French subtitle (the French one a
     * line [french] from 0 to 30 s), with German preferred and French next; the video's text tracks are those of [languages].
     */
    private fun withPreferredSubtitleLanguages(vararg languages: String, french: String = "Bonjour", block: (PlayerViewModel2) -> Unit) {
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        // German is preferred and French comes second. The addon serves no German subtitle.
        kotlinx.coroutines.runBlocking { store.dataStore.edit { it[store.preferredSubtitleLanguageKey] = "de"; it[store.secondarySubtitleLanguageKey] = "fr" } }
        val files = okhttp3.mockwebserver.MockWebServer().apply {
            enqueue(okhttp3.mockwebserver.MockResponse().setBody("1\n00:00:00,000 --> 00:00:30,000\n$french\n"))
            start()
        }
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        try {
            withSeriesAddon("tt45", "", subtitles = """"tt45:1:1": [{"id": "en-1", "url": "${files.url("/en.srt")}", "lang": "eng"}, {"id": "fr-1", "url": "${files.url("/fr.srt")}", "lang": "fre"}]""") {
                val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Show?contentId=tt45&contentType=series&videoId=tt45:1:1&startFromBeginning=true")
                val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
                // The tracks are set only once the player exists, so they reach the player's
                // listener.
                waitFor { viewModel.getExoPlayer() != null }
                (viewModel.getExoPlayer() as androidx.media3.exoplayer.ExoPlayer.Device).setTracks(textTracks(*languages))
                block(viewModel)
            }
        } finally {
            files.shutdown()
            kotlinx.coroutines.runBlocking { store.dataStore.edit { it.remove(store.preferredSubtitleLanguageKey); it.remove(store.secondarySubtitleLanguageKey) } }
        }
    }

    @Test
    fun theSubtitleOfThePreferredLanguageShowsWithoutAPick() {
        // An entry without text playing beside it adds no empty line (SubtitleState drops blank cues).
        withPreferredSubtitleLanguages("en", french = "<i></i>\n\n2\n00:00:00,000 --> 00:00:30,000\nBonjour") { viewModel ->
            waitFor { viewModel.getPlayerState().value.selectedAddonSubtitle?.id == "fr-1" }
            testutil.waitForTimed { "Bonjour" in ComposeScreen.texts() }
        }
    }

    @Test
    fun withStripSdhOnTheSubtitlesHearingImpairedNotesAreNotShown() {
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        kotlinx.coroutines.runBlocking { store.dataStore.edit { it[store.stripSubtitleSdhKey] = true } }
        try {
            // The French cue holds a bracketed note and a speaker label before its line. With
            // stripping on, only Bonjour is expected to show.
            withPreferredSubtitleLanguages("en", french = "[porte qui grince]\nJEAN: Bonjour") {
                testutil.waitForTimed { "Bonjour" in ComposeScreen.texts() }
                assertTrue(ComposeScreen.texts().none { "porte" in it || "JEAN" in it })
            }
        } finally {
            kotlinx.coroutines.runBlocking { store.dataStore.edit { it.remove(store.stripSubtitleSdhKey) } }
        }
    }

    @Test
    fun anAddonSubtitlesMojibakeIsShownRepaired() {
        // UTF-8 read as Latin-1 and saved again: parseSidecarSubtitles repairs it through SubtitleTextFixer.fixMojibake.
        withPreferredSubtitleLanguages("en", french = "C\u00E2\u20AC\u2122est fini") {
            testutil.waitForTimed { "C\u2019est fini" in ComposeScreen.texts() }
        }
    }

    @Test
    fun theSubtitleLineIsLiftedByTheStoredOffset() {
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        kotlinx.coroutines.runBlocking { store.dataStore.edit { it[store.subtitleVerticalOffsetKey] = 10 } }
        try {
            withPreferredSubtitleLanguages("en") {
                testutil.waitForTimed { "Bonjour" in ComposeScreen.texts() }
                // The overlay's line is padded from the bottom by 8 dp a step of the stored offset.
                val lift = androidx.compose.ui.NamedModifier("padding", listOf(0f, 0f, 0f, 80f).map { androidx.compose.ui.unit.Dp(it) })
                assertTrue(ComposeScreen.nodes().first { it.text == "Bonjour" }.modifiers.contains(lift))
            }
        } finally {
            kotlinx.coroutines.runBlocking { store.dataStore.edit { it.remove(store.subtitleVerticalOffsetKey) } }
        }
    }

    @Test
    fun theVideosOwnTrackOfThePreferredLanguageWinsOverTheAddons() {
        withPreferredSubtitleLanguages("en", "fr") { viewModel ->
            val player = viewModel.getExoPlayer() as androidx.media3.exoplayer.ExoPlayer.Device
            // groups[1] is the French track, second of the languages passed. It is selected,
            // selectedSubtitleIndex reads 1, and no addon subtitle is chosen.
            waitFor { player.currentTracks.groups[1].isTrackSelected(0) }
            assertEquals(1, viewModel.getPlayerState().value.selectedSubtitleIndex)
            assertEquals(null, viewModel.getPlayerState().value.selectedAddonSubtitle)
        }
    }

    @Test
    fun withOnlyPreferredLanguagesOnTheOtherLanguagesSubtitlesAreNotOffered() {
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        kotlinx.coroutines.runBlocking { store.dataStore.edit { it[store.preferredSubtitleLanguageKey] = "fr"; it[store.showOnlyPreferredSubtitleLanguagesKey] = true } }
        try {
            withSeriesAddon("tt46", "", subtitles = """"tt46:1:1": [{"id": "en-1", "url": "http://localhost/en.srt", "lang": "eng"}, {"id": "fr-1", "url": "http://localhost/fr.srt", "lang": "fre"}]""") {
                val entry = openPlayerRoute("player/${android.net.Uri.encode("http://localhost/s1e1.mkv")}/Show?contentId=tt46&contentType=series&videoId=tt46:1:1&startFromBeginning=true")
                val state = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getPlayerState()
                // Only the French entry is offered. The English one, not a preferred language, is
                // dropped from the list.
                waitFor { state.value.addonSubtitles.map { it.id } == listOf("fr-1") }
            }
        } finally {
            kotlinx.coroutines.runBlocking { store.dataStore.edit { it.remove(store.preferredSubtitleLanguageKey); it.remove(store.showOnlyPreferredSubtitleLanguagesKey) } }
        }
    }

    @Test
    fun theSubtitleDialogOffersTheAddonsSubtitlesAndAPickedOneShowsItsLinesWithTheVideo() {
        withAddonSubtitlePicked { viewModel ->
            // A line shows while the position is within its time, and not after.
            assertTrue(ComposeScreen.click("+10"))
            // +10 puts the position at 10 s, inside the 9 to 12 s line. The file's Hello
            // <i>there</i> shows as Hello there.
            testutil.waitForTimed { "Hello there" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click("+10"))
            // A second +10 reaches 20 s, past the line, and it goes.
            testutil.waitForTimed { "Hello there" !in ComposeScreen.texts() }

            // A track of the video picked in its place plays in the player, and the addon's lines go.
            val player = viewModel.getExoPlayer() as androidx.media3.exoplayer.ExoPlayer.Device
            val text = androidx.media3.common.Format.Builder().setId("1").setLabel("Signs").setLanguage("en").setSampleMimeType("application/x-subrip").build()
            // The video track is set only after the addon subtitle plays, so picking it has to
            // take the addon's place.
            player.setTracks(androidx.media3.common.Tracks(listOf(androidx.media3.common.Tracks.Group(androidx.media3.common.TrackGroup(text), false, intArrayOf(4), booleanArrayOf(false)))))
            waitFor { "Signs" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click("Signs"))
            waitFor { player.currentTracks.groups.single().isTrackSelected(0) }
            assertEquals(null, viewModel.getPlayerState().value.selectedAddonSubtitle)
            // The addon subtitle is cleared and its cues are dropped.
            assertTrue(viewModel.getPlayerState().value.subtitleCues.isEmpty())
        }
    }

    /**
     * The subtitle dialog's language list: a language focused lists its subtitles alone; picked (the first commit's
     * LanguageSelectHandler), it focuses the one it chooses and shows it; Up goes back to the list.
     */
    @Test
    fun aLanguagePickedInTheSubtitleDialogListsItsSubtitlesAndShowsOne() {
        val context = RuntimeEnvironment.getApplication()
        val files = okhttp3.mockwebserver.MockWebServer().apply {
            enqueue(okhttp3.mockwebserver.MockResponse().setBody("1\n00:00:00,000 --> 00:00:30,000\nBonjour\n"))
            start()
        }
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        // "none" again keeps every subtitle off, so the list opens with all of them and none
        // chosen.
        kotlinx.coroutines.runBlocking { store.dataStore.edit { it[store.preferredSubtitleLanguageKey] = "none" } }
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        try {
            // French is listed here with the two-letter fr instead of a three-letter code.
            withSeriesAddon("tt47", "", subtitles = """"tt47:1:1": [{"id": "en-1", "url": "${files.url("/en.srt")}", "lang": "eng"}, {"id": "fr-1", "url": "${files.url("/fr.srt")}", "lang": "fr"}]""") {
                val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Show?contentId=tt47&contentType=series&videoId=tt47:1:1&startFromBeginning=true")
                val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
                waitFor { context.getString(R.string.cd_subtitles) in ComposeScreen.texts() }
                assertTrue(ComposeScreen.click(context.getString(R.string.cd_subtitles)))
                // Each language with how many subtitles it offers, over all of them while none shows.
                val language = { name: String ->
                    ComposeScreen.nodes().firstOrNull { it.texts() == listOf(name, "1") && it.modifiers.any { m -> m is androidx.compose.foundation.ClickableElement } }
                }
                // True while the English card (Local over English) is on screen, which happens
                // only while the full list shows.
                val english = { ComposeScreen.nodes().any { it.texts() == listOf("Local", "English") } }
                waitFor { language("English") != null && language("French") != null && english() }
                // A language focused (its focus handler, the first commit's app.sync.SwitchLambda kind 13) lists its
                // subtitles without showing one.
                ComposeScreen.moveFocus(language("French")!!)
                waitFor { !english() && ComposeScreen.nodes().any { it.texts() == listOf("Local", "French") } }
                assertEquals(null, viewModel.getPlayerState().value.selectedAddonSubtitle)
                // Clicking the row picks French: the view model selects fr-1 and the focus moves
                // to its card.
                language("French")!!.modifiers.filterIsInstance<androidx.compose.foundation.ClickableElement>().first().onClick()
                waitFor { viewModel.getPlayerState().value.selectedAddonSubtitle?.id == "fr-1" }
                waitFor { !english() && ComposeScreen.focused?.texts() == listOf("Local", "French") }
                testutil.waitForTimed { "Bonjour" in ComposeScreen.texts() }
                // The card tells it is the checked one of a radio group (the first commit's MultiDispatchFunction kind 12).
                val semantics = ComposeScreen.focused!!.modifiers.filterIsInstance<androidx.compose.ui.semantics.SemanticsElement>().single().properties
                // The card's semantics report the radio button role and the selected flag.
                assertEquals(androidx.compose.ui.semantics.Role.RadioButton, semantics["role"])
                assertEquals(true, semantics["selected"])
                // Up goes back to the language list, onto the list's language (the first commit's LanguageFocusAction).
                assertTrue(ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_DPAD_UP))
                waitFor { ComposeScreen.focused?.texts() == listOf("French", "1") }
            }
        } finally {
            files.shutdown()
            kotlinx.coroutines.runBlocking { store.dataStore.edit { it.remove(store.preferredSubtitleLanguageKey) } }
        }
    }

    /** Opened again, the subtitle dialog puts the focus on the subtitle shown (the first commit's OverlayOpenEffect); Down goes on to the delay. */
    @Test
    fun theSubtitleDialogOpensFocusedOnTheSubtitleShown() {
        withAddonSubtitlePicked { _ ->
            val subtitles = RuntimeEnvironment.getApplication().getString(R.string.cd_subtitles)
            // Clicking once closes the dialog, and the Local card goes. The second click reopens
            // it.
            assertTrue(ComposeScreen.click(subtitles))
            waitFor { "Local" !in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(subtitles))
            testutil.waitForTimed { ComposeScreen.focused?.texts() == listOf("Local", "English") }
            // Down goes on to the style controls, onto the delay control (the first commit's SubtitleFocusAction).
            assertTrue(ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_DPAD_DOWN))
            // Down from the subtitle cards lands on the delay control's - button.
            waitFor { ComposeScreen.focused?.texts() == listOf("-") }
        }
    }

    @Test
    fun theNextEpisodeOffersItsOwnSubtitles() {
        withSeriesAddon("tt44", """"tt44:1:2": [{"name": "Next 720p", "url": "http://localhost/sub-s1e2.mkv"}]""",
            subtitles = """"tt44:1:1": [{"id": "e1", "url": "http://localhost/e1.srt", "lang": "eng"}], "tt44:1:2": [{"id": "e2", "url": "http://localhost/e2.srt", "lang": "ger"}]""") {
            val entry = openPlayerRoute("player/${android.net.Uri.encode("http://localhost/sub-s1e1.mkv")}/Show?contentId=tt44&contentType=series&videoId=tt44:1:1&season=1&episode=1&startFromBeginning=true")
            val state = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getPlayerState()
            // The first episode offers only its own subtitle, e1.
            waitFor { state.value.addonSubtitles.map { it.id } == listOf("e1") }
            val next = RuntimeEnvironment.getApplication().getString(R.string.next_episode_label)
            waitFor { next in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(next))
            waitFor { "Next 720p" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click("Next 720p"))
            // After the next episode starts, the list holds only e2, and e1 is gone.
            waitFor { state.value.addonSubtitles.map { it.id } == listOf("e2") }
        }
    }

    @Test
    fun syncingTheSubtitleToALineHeardShowsThatLineFromThatMoment() {
        val context = RuntimeEnvironment.getApplication()
        withAddonSubtitlePicked { viewModel ->
            assertTrue(ComposeScreen.click("+10"))
            // Two +10 clicks put the position at 20 s before the timing panel opens.
            assertTrue(ComposeScreen.click("+10"))
            // At 20 s the subtitle dialog's sync-line control opens the timing panel, whose Sync (holding the focus) takes
            // the moment, then offers the file's lines around it.
            assertTrue(ComposeScreen.click(context.getString(R.string.player_sync_line)))
            waitFor { context.getString(R.string.subtitle_timing_press_sync) in ComposeScreen.texts() && ComposeScreen.focused != null }
            ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_DPAD_CENTER)
            waitFor { ComposeScreen.findClickable("Later") != null }
            // The line picked, heard at 20 s, starts there less the 0.3 s reaction: the subtitle runs 10.7 s late and its line shows now.
            assertTrue(ComposeScreen.click("Hello there"))
            // The line starts at 9 s and is heard at 20 s less 0.3 s, so 20 − 0.3 − 9 = 10.7 s,
            // stored as 10,700 ms.
            waitFor { viewModel.getPlayerState().value.subtitleDelayMs == 10_700 }
            // The message shows the shift signed, in seconds with three decimals.
            waitFor { context.getString(R.string.subtitle_auto_sync_applied, "+10.700s") in ComposeScreen.texts() }
            testutil.waitForTimed { "Hello there" in ComposeScreen.texts() }
        }
    }

    @Test
    fun theTimingPanelTriesTheSubtitleFileAgainWhenItsDownloadFails() {
        val context = RuntimeEnvironment.getApplication()
        withAddonSubtitlePicked(timingPanelFailsOnce = true) { viewModel ->
            // The first download of the lines is refused (503); RetryingSubtitleDownload tries again 350 ms later.
            assertTrue(ComposeScreen.click(context.getString(R.string.player_sync_line)))
            // autoSyncCues holds both lines of the file, read from the answer after the 503.
            waitForTimed { viewModel.getPlayerState().value.autoSyncCues.map { (it as SubtitleSyncCue).text } == listOf("Hello there", "Later") }
            assertEquals(null, viewModel.getPlayerState().value.autoSyncErrorMessage)
        }
    }

    @Test
    fun aLineSyncedFromFarAwayShiftsTheSubtitleByThreeMinutesAtMost() {
        val context = RuntimeEnvironment.getApplication()
        withAddonSubtitlePicked { viewModel ->
            viewModel.onEvent(SeekToAction(400_000L))
            assertTrue(ComposeScreen.click(context.getString(R.string.player_sync_line)))
            waitFor { context.getString(R.string.subtitle_timing_press_sync) in ComposeScreen.texts() && ComposeScreen.focused != null }
            ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_DPAD_CENTER)
            // Heard at 400 s, the line of 9 s would run 390.7 s late: the shift stops at 180 s.
            waitFor { ComposeScreen.findClickable("Hello there") != null }
            assertTrue(ComposeScreen.click("Hello there"))
            // 400 − 0.3 − 9 = 390.7 s, above the 180 s cap, so the delay stops at 180,000 ms.
            waitFor { viewModel.getPlayerState().value.subtitleDelayMs == 180_000 }
        }
    }

    @Test
    fun atTheEndOfAnEpisodeTheNextOneOfTheBingeGroupStarts() {
        withSeriesAddon("tt41", """"tt41:1:2": [{"name": "Other 4K", "url": "http://localhost/end-other.mkv"},
                {"name": "Group 720p", "url": "http://localhost/end-s1e2.mkv", "behaviorHints": {"bingeGroup": "local-720p"}}]""") {
            val entry = openPlayerRoute("player/${android.net.Uri.encode("http://localhost/end-s1e1.mkv")}/Show?contentId=tt41&contentType=series&videoId=tt41:1:1&season=1&episode=1&bingeGroup=local-720p&startFromBeginning=true")
            val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
            // The next episode is known before any length is set.
            waitFor { viewModel.getPlayerState().value.nextEpisode?.videoId == "tt41:1:2" }
            // The stream's length once read; playback is seen before its end, then reaches 99 % of it.
            (viewModel.getExoPlayer() as androidx.media3.exoplayer.ExoPlayer.Device).setDuration(100_000L)
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            // Two seconds of playback well before the end, and no overlay yet.
            assertEquals(null, viewModel.getPlayerState().value.nextEpisodeOverlay)
            // 99,200 ms of a 100,000 ms stream is 99.2 %, past the 99 % point.
            viewModel.onEvent(SeekToAction(99_200L))

            // Autoplay without a countdown starts the next episode on the binge group's stream.
            waitFor { "Group 720p · 3" in ComposeScreen.texts() }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
            waitFor { viewModel.getExoPlayer().currentMediaItem?.uri == "http://localhost/end-s1e2.mkv" }
            assertEquals(2, viewModel.getPlayerState().value.currentEpisode)
            // Once the next episode starts, its overlay is gone.
            assertEquals(null, viewModel.getPlayerState().value.nextEpisodeOverlay)
        }
    }

    @Test
    fun withTheCountdownOnTheNextEpisodesCardCountsDownThenOffersItsSources() {
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        // Countdown on, before the route opens. finally removes the key.
        kotlinx.coroutines.runBlocking { store.dataStore.edit { it[store.nextEpisodeCountdownEnabledKey] = true } }
        try {
            withSeriesAddon("tt42", """"tt42:1:2": [{"name": "Only 1080p", "url": "http://localhost/count-s1e2.mkv"}]""") {
                val entry = openPlayerRoute("player/${android.net.Uri.encode("http://localhost/count-s1e1.mkv")}/Show?contentId=tt42&contentType=series&videoId=tt42:1:1&season=1&episode=1&startFromBeginning=true")
                val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
                waitFor { viewModel.getPlayerState().value.nextEpisode?.videoId == "tt42:1:2" }
                (viewModel.getExoPlayer() as androidx.media3.exoplayer.ExoPlayer.Device).setDuration(100_000L)
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
                viewModel.onEvent(SeekToAction(99_200L))

                // The card text is the next-episode label, a colon, then the episode's title,
                // Second.
                val card = RuntimeEnvironment.getApplication().getString(R.string.next_episode_label) + ": Second"
                // The 3 is the countdown's first value. Four seconds of looper time let it run
                // out.
                waitFor { card in ComposeScreen.texts() && "3" in ComposeScreen.texts() }
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
                // Manual autoplay with no binge group: the next episode's sources are offered to pick from.
                waitFor { "Only 1080p" in ComposeScreen.texts() }
                // The sources panel shows the next episode's single stream.
                assertTrue(viewModel.getPlayerState().value.showSourcesPanel)
            }
        } finally {
            kotlinx.coroutines.runBlocking { store.dataStore.edit { it.remove(store.nextEpisodeCountdownEnabledKey) } }
        }
    }

    @Test
    fun theStreamsTracksReachTheStateAndTheAudioControlPlaysAPickedOneAndStepsTheNightMode() {
        val context = RuntimeEnvironment.getApplication()
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Pilot?startFromBeginning=true")
        waitFor { "Pilot" in ComposeScreen.texts() }
        val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
        val player = viewModel.getExoPlayer() as androidx.media3.exoplayer.ExoPlayer.Device
        try {
            // The stream's tracks as the player reads them: 5.1 English AC3 playing, stereo French AAC beside it.
            fun format(mime: String, language: String, channels: Int) =
                androidx.media3.common.Format.Builder().setSampleMimeType(mime).setLanguage(language).setChannelCount(channels).build()
            // The audio group holds two formats. The test expects them to be listed with language,
            // codec and channel layout.
            val audio = androidx.media3.common.TrackGroup(format("audio/ac3", "en", 6), format("audio/mp4a-latm", "fr", 2))
            // Beside them an HDR10 video at 23.98 fps and subtitles: a full one, a forced one by its label, and an addon's (listed apart).
            val hdr = androidx.media3.common.Format.Builder().setSampleMimeType("video/hevc").setWidth(3840).setHeight(2160).setFrameRate(23.98f)
                .setColorInfo(androidx.media3.common.ColorInfo(6, 1, androidx.media3.common.C.COLOR_TRANSFER_ST2084)).build()
            fun text(id: String, label: String) = androidx.media3.common.Format.Builder().setId(id).setLabel(label).setLanguage("en")
                .setSampleMimeType("application/x-subrip").build()
            // The third track's id carries the addon-subtitle prefix, so it is expected to stay
            // out of subtitleTracks.
            val texts = androidx.media3.common.TrackGroup(text("1", "English"), text("2", "English Forced"), text("sysalin-addon-sub:9", "Addon"))
            // Builds a group with one support flag per track and the given selection flags, one
            // per track.
            fun group(g: androidx.media3.common.TrackGroup, vararg selected: Boolean) =
                androidx.media3.common.Tracks.Group(g, false, IntArray(g.length) { 4 }, selected)
            player.setTracks(androidx.media3.common.Tracks(listOf(group(androidx.media3.common.TrackGroup(hdr), true),
                group(audio, true, false), group(texts, false, false, false))))
            // The state is read right after setTracks, without polling.
            val tracked = viewModel.getPlayerState().value
            // The addon-prefixed track is left out. English Forced counts as forced by its label.
            assertEquals(listOf("English" to false, "English Forced" to true), tracked.subtitleTracks.map { it.name to it.isForced })
            assertTrue(tracked.isHdrContent)
            // The stream's 23.98 fps reads back as 23.976, within 0.0001.
            assertEquals(23.976f, tracked.frameRate, 0.0001f)

            val audioControl = context.getString(R.string.cd_audio_tracks)
            waitFor { audioControl in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(audioControl))
            waitFor { "English (AC3 5.1) · en" in ComposeScreen.texts() }
            // As it opens, the focus goes to the playing track's row (applyAudioDelay).
            waitForTimed { ComposeScreen.focused?.texts() == listOf("English (AC3 5.1) · en") }
            assertTrue(ComposeScreen.click("French (AAC Stereo) · fr"))
            // The player plays the picked track, and the state shows it as the selected one.
            waitFor { viewModel.getPlayerState().value.selectedAudioIndex == 1 }
            val audioGroup = player.currentTracks.groups.first { it.type == androidx.media3.common.C.TRACK_TYPE_AUDIO }
            // The picked track, index 1, is the one selected in the player's audio group.
            assertTrue(audioGroup.isTrackSelected(1) && !audioGroup.isTrackSelected(0))

            // The night-mode row steps to the next mode, which is stored and shown back.
            val off = context.getString(R.string.audio_night_mode_value, context.getString(R.string.audio_night_mode_off))
            assertTrue(ComposeScreen.click(off))
            waitFor { context.getString(R.string.audio_night_mode_value, context.getString(R.string.audio_night_mode_light)) in ComposeScreen.texts() }
            // The step from off to light is stored as LIGHT under audioNightModeKey.
            assertEquals("LIGHT", kotlinx.coroutines.runBlocking { store.dataStore.data.first()[store.audioNightModeKey] })
            assertTrue(ComposeScreen.click(context.getString(R.string.action_close)))
            waitFor { context.getString(R.string.audio_dialog_title) !in ComposeScreen.texts() }
        } finally {
            // The night-mode key is removed even if an assertion above fails.
            kotlinx.coroutines.runBlocking { store.dataStore.edit { it.remove(store.audioNightModeKey) } }
        }
    }

    @Test
    fun theSpeedActionOpensTheSpeedPanelWhosePickPlaysAtThatSpeed() {
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Pilot?startFromBeginning=true")
        val speed = RuntimeEnvironment.getApplication().getString(R.string.player_speed_title)
        waitFor { speed in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(speed))
        // The panel (SpeedSettingsContent) lists a card per speed (SpeedOptionsList), the one playing checked.
        val checked = RuntimeEnvironment.getApplication().getString(R.string.cd_selected)
        // The checked card is the Card whose subtree holds a node described as selected. Its texts
        // name the speed.
        fun checkedSpeed() = ComposeScreen.nodes().firstOrNull { card -> card.kind == "Card" && card.flatten().any { it.description == checked } }?.texts()
        waitFor { checkedSpeed() == listOf(RuntimeEnvironment.getApplication().getString(R.string.player_speed_normal)) }
        // A picked speed plays at once (ActionHandler kind 18) and shows as the one chosen; back closes the panel.
        assertTrue(ComposeScreen.click("1.5x"))
        waitFor { checkedSpeed() == listOf("1.5x") }
        val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer() as androidx.media3.exoplayer.ExoPlayer.Device
        // The player's own speed is checked, exactly 1.5.
        assertEquals(1.5f, player.playbackParameters.speed, 0f)
        assertTrue(ComposeScreen.pressBack())
        waitFor { "1.5x" !in ComposeScreen.texts() }
    }

    @Test
    fun theInfoActionShowsWhatThePlayerReadOfTheStream() {
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        val entry = openPlayerRoute("player/${android.net.Uri.encode(video.toURI().toString())}/Pilot?startFromBeginning=true")
        waitFor { "Info" in ComposeScreen.texts() }
        val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer() as androidx.media3.exoplayer.ExoPlayer.Device
        // The player reads a 4K HEVC video at 23.976 fps beside an English AC3 5.1 track.
        val hevc = androidx.media3.common.Format.Builder().setSampleMimeType("video/hevc").setWidth(3840).setHeight(2160).setFrameRate(23.976f).build()
        val ac3 = androidx.media3.common.Format.Builder().setSampleMimeType("audio/ac3").setLanguage("en").setChannelCount(6).build()
        fun group(format: androidx.media3.common.Format) =
            androidx.media3.common.Tracks.Group(androidx.media3.common.TrackGroup(format), false, intArrayOf(4), booleanArrayOf(true))
        player.setTracks(androidx.media3.common.Tracks(listOf(group(hevc), group(ac3))))

        assertTrue(ComposeScreen.click("Info"))
        // The info panel names the stream by its file name, and the waits use that name both to
        // open and to close it.
        waitFor { video.name in ComposeScreen.texts() }
        // Width by height with the 4K class, from the 3840 by 2160 video format.
        assertTrue("3840 \u00d7 2160 (4K)" in ComposeScreen.texts())
        assertTrue("23.976 fps" in ComposeScreen.texts())
        assertTrue(ComposeScreen.pressBack())
        waitFor { video.name !in ComposeScreen.texts() }
    }
}
