package app.player

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.ComposeScreen
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.AudioMode2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.waitFor

@RunWith(RobolectricTestRunner::class)
/** The player's audio dialog (hosted as the audio control will host it): a picked track is kept and handed on; the night-mode row steps to the next mode, collapsed. */
class AudioDialogOverlayTest {
    @Test
    fun aPickedTrackIsKeptAndTheNightModeRowStepsToTheNextMode() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val picked = mutableListOf<TrackInfo>()
        val confirmed = mutableListOf<Any?>()
        val owner = mutableStateOf<TrackInfo?>(null)
        val dismiss = mutableStateOf<Boolean?>(null)
        val tracks = listOf(TrackInfo(0, "English 5.1", "en", isSelected = true), TrackInfo(1, "", "fr", isSelected = false))
        val f = { FocusRequester() }
        val dialog = AudioDialogOverlay(tracks, 0, LazyListState(), f(), true, f(), false, f(), false, f(), false, f(), false, f(), false, f(), f(),
            owner, { picked += it }, R.string.audio_dialog_title, R.string.cd_audio_tracks, false, 6, false, AudioMode2.OFF, true, false, f(),
            {}, dismiss, { confirmed += it }, {}, {}, {})
        activity.setContent { Box { dialog.invoke(this) } }
        waitFor { activity.getString(R.string.audio_dialog_title) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(activity.getString(R.string.player_track_audio_fallback, 2) + " · fr"))
        assertEquals(1, picked.single().index)
        assertEquals(1, owner.value!!.index)
        assertTrue(ComposeScreen.click(activity.getString(R.string.audio_night_mode_value, activity.getString(R.string.audio_night_mode_off))))
        assertEquals(AudioMode2.LIGHT, confirmed.single())
        assertEquals(false, dismiss.value)
    }
}
