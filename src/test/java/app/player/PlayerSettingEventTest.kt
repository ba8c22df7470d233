package app.player

import android.view.KeyEvent
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeScreen
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.ViewModelProvider
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.AudioNightMode
import com.sysalin.tv.data.local.SubtitleStyleSettings
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.openPlayerRoute
import testutil.waitFor

/** The player's stored settings: the subtitle style panel's steps and night mode are written to the player settings store. */
@RunWith(RobolectricTestRunner::class)
class PlayerSettingEventTest {

    private lateinit var activity: MainActivity

    /** Opens the player route and returns its view model, built by the app's graph. */
    private fun openPlayer(): PlayerViewModel2 {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        val entry = openPlayerRoute(activity, "player/${android.net.Uri.encode(video.toURI().toString())}/Pilot")
        waitFor { "Pilot" in ComposeScreen.texts() }
        return ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
    }

    /** The player opened, with its subtitle style panel shown over the player's own state. */
    private fun openSubtitleStylePanel(): PlayerViewModel2 {
        val viewModel = openPlayer()
        activity.setContent {
            val shown by viewModel.getPlayerState().collectAsState()
            subtitleStylePanel(shown.subtitleStyle, viewModel::onSubtitleStyleEvent, Modifier, false, false)
        }
        return viewModel
    }

    @Test
    fun subtitleStylePanelStepsAreStoredAndResetRestoresTheDefaults() {
        val context = RuntimeEnvironment.getApplication()
        val state = openSubtitleStylePanel().getPlayerState()
        waitFor { context.getString(R.string.subtitle_style_title) in ComposeScreen.texts() }
        val start = state.value.subtitleStyle.size

        // The panel opens on the font size's decrease button.
        waitFor { ComposeScreen.focused != null }
        ComposeScreen.pressKey(KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { state.value.subtitleStyle.size == start - 10 && "${start - 10}" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(context.getString(R.string.subtitle_not_selected)))
        waitFor { state.value.subtitleStyle.bold && context.getString(R.string.subtitle_selected) in ComposeScreen.texts() }
        // Increase, bold, then the swatches: the second is light grey.
        repeat(4) { ComposeScreen.pressKey(KeyEvent.KEYCODE_DPAD_RIGHT) }
        ComposeScreen.pressKey(KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { state.value.subtitleStyle.textColor == 0xFFD9D9D9.toInt() }

        // The other four swatches, outline, the offset's two buttons, then the reset.
        repeat(8) { ComposeScreen.pressKey(KeyEvent.KEYCODE_DPAD_RIGHT) }
        ComposeScreen.pressKey(KeyEvent.KEYCODE_DPAD_CENTER)
        val defaults = SubtitleStyleSettings()
        waitFor { state.value.subtitleStyle.size == defaults.size && !state.value.subtitleStyle.bold }
        assertEquals(defaults.textColor, state.value.subtitleStyle.textColor)
    }

    @Test
    fun subtitleSizeStepsStopAtTheWritersFloor() {
        val context = RuntimeEnvironment.getApplication()
        val state = openSubtitleStylePanel().getPlayerState()
        waitFor { context.getString(R.string.subtitle_style_title) in ComposeScreen.texts() && ComposeScreen.focused != null }

        // The font size's decrease button steps 10 down; the store keeps the size at 50 or more.
        while (state.value.subtitleStyle.size > 50) {
            val before = state.value.subtitleStyle.size
            ComposeScreen.pressKey(KeyEvent.KEYCODE_DPAD_CENTER)
            waitFor { state.value.subtitleStyle.size == before - 10 }
        }
        ComposeScreen.pressKey(KeyEvent.KEYCODE_DPAD_CENTER)
        // Bold is stored after that step, so once it shows the step has been stored too.
        assertTrue(ComposeScreen.click(context.getString(R.string.subtitle_not_selected)))
        waitFor { state.value.subtitleStyle.bold }
        assertEquals(50, state.value.subtitleStyle.size)
    }

    @Test
    fun nightModeIsStoredAsTheModesValue() {
        val viewModel = openPlayer()
        val graph = (RuntimeEnvironment.getApplication() as com.sysalin.tv.SysalinApplication).b() as app.di.ServiceComponent
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore

        viewModel.onEvent(OnSetNightMode(AudioNightMode.entries.last()))
        waitFor { runBlocking { store.dataStore.data.first()[stringPreferencesKey("audio_night_mode")] } == AudioNightMode.entries.last().storageValue }
    }
}
