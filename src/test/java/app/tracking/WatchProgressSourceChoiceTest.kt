package app.tracking

import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.settings.AppUtils
import app.home.HomeViewModel
import app.home.InProgressItem
import app.home.renderHomeScreen
import app.navigation.ComposableRoute
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchProgressSource
import com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.waitFor
import testutil.waitForTimed

/**
 * The Trakt page's progress source row: choosing Trakt (connected) stores it for the profile, drops
 * the device's copies of Trakt's entries, and home's Continue Watching follows Trakt's row; signing
 * out of Trakt brings the device's own row back, and signing in again restores the choice.
 */
/** A day ago: progress inside the Continue Watching days cap. */
private val RECENT = System.currentTimeMillis() - 86_400_000

@RunWith(RobolectricTestRunner::class)
class WatchProgressSourceChoiceTest {
    @Test
    fun continueWatchingFollowsTheChosenProgressSource() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = hiltViewModel<HomeViewModel>(activity)
        val progress = home.watchProgressRepository
        val profileId = progress.progressUpdates.value
        runBlocking {
            progress.saveAll(listOf(
                WatchProgress("tt4101", "movie", "Own Save", videoId = "tt4101", position = 600_000, duration = 6_000_000, lastWatched = RECENT + 1_000),
                WatchProgress("tt4102", "movie", "Trakt Copy", videoId = "tt4102", position = 600_000, duration = 6_000_000, lastWatched = RECENT + 2_000, source = "trakt_playback"),
            ))
        }
        fun continueWatching() = home.uiState.value.continueWatchingItems.map { (it as InProgressItem).progress.name }
        activity.setContent {
            renderHomeScreen(onNavigateToDetail = { _, _, _ -> }, onTitleClick = {}, onPosterClick = {}, onLongPress = {},
                onSettingsClick = { _, _, _ -> }, onLoadMore = { _, _ -> })
        }
        waitForTimed { continueWatching() == listOf("Trakt Copy", "Own Save") }

        val auth = hiltViewModel<app.settings.ActionHandler>(activity).authDataStore
        fun signInToTrakt() = runBlocking { auth.saveToken(TraktTokenResponseDto("access", "bearer", 7_776_000, "refresh", null, System.currentTimeMillis() / 1000)) }
        signInToTrakt()
        val nav = NavHostController(null)
        val route = ComposableRoute(nav, 21)
        nav.graph = NavGraphBuilder("trakt").also { AppUtils.addNavDestination(it, "trakt", null, route) }.build()
        activity.setContent { route.invoke(AnimatedContentScopeInstance, nav.currentBackStackEntry!!, currentComposer, 0) }
        val row = activity.getString(R.string.trakt_watch_progress_title)
        // This device's own sources (library and progress) show under its name.
        val own = activity.getString(R.string.trakt_library_source_sysalin)
        waitFor { row in ComposeScreen.texts() && ComposeScreen.texts().count { it == own } == 2 }
        val settings = hiltViewModel<app.settings.ActionHandler>(activity).settingsDataStore as TraktSettingsDataStore
        fun source() = runBlocking { settings.getWatchProgressSource(profileId) }
        // Trakt is offered once its account shows as connected.
        waitFor { activity.getString(R.string.trakt_disconnect) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(row))
        waitFor { source() == WatchProgressSource.TRAKT }
        waitFor { ComposeScreen.texts().count { it == own } == 1 }
        assertEquals(SyncProvider.TRAKT, runBlocking { progress.progressState.first() }?.provider)
        // Trakt can't be reached here, so its row is empty; the device's copy of a Trakt entry is gone.
        waitForTimed { continueWatching().isEmpty() }
        waitFor { runBlocking { progress.localDao.progressForProfile(profileId).first().let { it.archive + it.recent }.values.map { it.contentId }.toSet() } == setOf("tt4101") }

        // Signing out of Trakt falls back to the device's own progress; signing in again brings Trakt back.
        runBlocking { auth.clear() }
        waitFor { source() == WatchProgressSource.SYSALIN_SYNC }
        waitForTimed { continueWatching() == listOf("Own Save") }
        signInToTrakt()
        waitFor { source() == WatchProgressSource.TRAKT }
    }
}
