package app.player

import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.ViewModelProvider
import app.navigation.ComposableRoute
import com.sysalin.tv.MainActivity
import com.sysalin.tv.data.local.AudioMode2
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.appNavController
import testutil.waitFor

/** The player's stored-setting events (subtitle style steps, night mode) are written to the player settings store. */
@RunWith(RobolectricTestRunner::class)
class PlayerSettingEventTest {

    @Test
    fun subtitleStyleStepsAreStoredAndTheStyleFollows() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = appNavController()
        val video = File.createTempFile("episode", ".mkv").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        nav.navigate("player/${android.net.Uri.encode(video.toURI().toString())}/Pilot")
        val entry = nav.currentBackStackEntry!!
        activity.setContent { ComposableRoute(nav, 16).invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) }
        waitFor { "Pilot" in ComposeScreen.texts() }
        val viewModel = ViewModelProvider.create(entry.viewModelStore)[PlayerViewModel2::class]
        val state = viewModel.getPlayerState()

        viewModel.onEvent(SetSubtitleSize(130))
        viewModel.onEvent(OnSetSubtitleBold(true))
        viewModel.onEvent(SetSubtitleVerticalOffset(12))
        waitFor { state.value.subtitleStyle.size == 130 && state.value.subtitleStyle.bold && state.value.subtitleStyle.verticalOffset == 12 }

        // Night mode is kept under its own key as the mode's stored value.
        viewModel.onEvent(OnSetNightMode(AudioMode2.entries.last()))
        val graph = (org.robolectric.RuntimeEnvironment.getApplication() as com.sysalin.tv.SysalinApplication).b() as app.di.ServiceComponent
        val store = graph.service35.get() as com.sysalin.tv.data.local.PlayerSettingsDataStore
        waitFor { runBlocking { store.dataStore.data.first()[stringPreferencesKey("audio_night_mode")] } == AudioMode2.entries.last().storageValue }
        assertTrue(state.value.subtitleStyle.bold)
        assertEquals(130, state.value.subtitleStyle.size)
    }
}
