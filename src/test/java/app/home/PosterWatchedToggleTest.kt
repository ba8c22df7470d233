package app.home

import addonserver.LocalAddonServer
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.waitFor

@RunWith(RobolectricTestRunner::class)
class PosterWatchedToggleTest {

    private val server = LocalAddonServer(JSONObject("""{
        "manifest": {"id": "addon", "name": "Addon", "version": "1.0.0", "types": ["movie"], "resources": ["catalog"],
            "catalogs": [{"type": "movie", "id": "top", "name": "Top Movies"}]},
        "metas": [{"type": "movie", "id": "tt2", "name": "Beta"}]}"""), "localhost").apply { start() }

    @After
    fun stop() = server.stop()

    @Test
    fun markUnwatchedFromThePosterDialogDropsTheStoredWatchedMark() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking { viewModel.addonRepository!!.syncAddon(server.baseUrl + "/manifest.json") }
        val repo = viewModel.watchProgressRepository
        val profile = repo.progressUpdates.value
        runBlocking { repo.saveProgress(profile, WatchProgress(contentId = "tt2", contentType = "movie", name = "Beta", videoId = "tt2", position = 5L, duration = 10L, lastWatched = 1L), false) }
        fun stored() = runBlocking { repo.observeProgress(profile, "tt2", null).first().values.toList() }
        activity.setContent {
            renderHomeScreen(
                onNavigateToDetail = { _, _, _ -> }, onTitleClick = {}, onPosterClick = {}, onLongPress = {},
                onSettingsClick = { _, _, _ -> }, onLoadMore = { _, _ -> },
            )
        }
        waitFor { "Beta" in ComposeScreen.texts() }

        // Mark watched stores the title as watched to the end; mark unwatched then drops that mark.
        for ((label, done) in listOf<Pair<Int, () -> Boolean>>(
            R.string.home_poster_dialog_mark_watched to { stored().single().isCompleted() },
            R.string.home_poster_dialog_mark_unwatched to { stored().isEmpty() },
        )) {
            assertTrue(ComposeScreen.longClick("Beta"))
            val text = activity.getString(label)
            waitFor { text in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click(text))
            waitFor { done() && viewModel.uiState.value.pendingWatchedKeys.isEmpty() }
        }
    }
}
