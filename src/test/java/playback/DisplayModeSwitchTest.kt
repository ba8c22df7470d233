package playback

import android.view.Display
import androidx.compose.ui.platform.ComposeScreen
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import app.player.PlayerViewModel2
import com.sysalin.tv.MainActivity
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowDisplayManager
import testutil.openPlayerRoute
import testutil.waitFor

/** Frame-rate matching: the display switches to the mode of the video's size that shows its frame rate without judder, and goes back after playback. */
@RunWith(RobolectricTestRunner::class)
class DisplayModeSwitchTest {
    private fun mode(id: Int, width: Int, height: Int, rate: Float) =
        ShadowDisplayManager.ModeBuilder.modeBuilder(id).setWidth(width).setHeight(height).setRefreshRate(rate).build()

    @Test
    fun withMatchingOnThePlayerSwitchesTheDisplayToTheVideosFrameRate() {
        val graph = (RuntimeEnvironment.getApplication() as com.sysalin.tv.SysalinApplication).b() as app.di.ServiceComponent
        val store = graph.service35.get() as PlayerSettingsDataStore
        // Modes of the display's own resolution: 60 Hz and 23.976 Hz.
        val own = ShadowDisplay.getDefaultDisplay().mode
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
            mode(21, own.physicalWidth, own.physicalHeight, 60f), mode(22, own.physicalWidth, own.physicalHeight, 23.976f))
        runBlocking { store.dataStore.edit { it[store.frameRateMatchingModeKey] = "START_STOP" } }
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val video = File.createTempFile("film", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
            val entry = openPlayerRoute(activity, "player/${android.net.Uri.encode(video.toURI().toString())}/Film")
            waitFor { "Film" in ComposeScreen.texts() }
            val player = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class].getExoPlayer() as ExoPlayer.Device
            // The stream's video track as the player reads it: 1080p at 23.976 fps.
            val film = Format.Builder().setSampleMimeType("video/avc").setWidth(1920).setHeight(1080).setFrameRate(23.976f).build()
            player.setTracks(Tracks(listOf(Tracks.Group(TrackGroup(film), false, intArrayOf(4), booleanArrayOf(true)))))
            waitFor { activity.window.attributes.preferredDisplayModeId == 22 }
            // The player's corner shows the mode it switched to.
            val refresh = RuntimeEnvironment.getApplication().getString(com.sysalin.tv.R.string.display_mode_refresh)
            waitFor { refresh in ComposeScreen.texts() && ComposeScreen.texts().any { "23.976 Hz" in it } }
            // 3 s later the card goes (DelayedStateToggle).
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3_500))
            waitFor { refresh !in ComposeScreen.texts() }
        } finally {
            runBlocking { store.dataStore.edit { it.remove(store.frameRateMatchingModeKey) } }
            FrameRateUtils.originalModeId = null
        }
    }

    @Test
    fun theSmallestCoveringSizeAtTheFrameRateOrItsDoubleIsChosen() {
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
            mode(11, 1920, 1080, 60f), mode(15, 1920, 1080, 24f), mode(12, 1920, 1080, 23.976f), mode(13, 1920, 1080, 50f), mode(14, 3840, 2160, 23.976f))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val before = activity.window.decorView.display.mode.modeId

        // A 1080p film at 23.976 fps: the 1080p mode at 23.976 Hz, not 24 Hz nor the 4K one.
        val film = runBlocking { DisplayModeSwitchLambda(activity, 23.976f, 1920, 1080, true).invoke(this) }
        assertEquals(12, film!!.first!!.modeId)
        assertNull(film.second)
        assertEquals(12, activity.window.attributes.preferredDisplayModeId)

        // 25 fps has no 25 Hz mode: its double, 50 Hz.
        val broadcast = runBlocking { DisplayModeSwitchLambda(activity, 25f, 1920, 1080, true).invoke(this) }
        assertEquals(13, broadcast!!.first!!.modeId)
        assertEquals(13, activity.window.attributes.preferredDisplayModeId)

        // At the end of playback the display goes back to the mode it had before the first switch.
        FrameRateUtils.restoreDisplayMode(activity)
        assertEquals(before, activity.window.attributes.preferredDisplayModeId)
        assertNull(FrameRateUtils.originalModeId)
    }
}
