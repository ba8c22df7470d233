/*
 * Runs MainActivity with the leanback feature and a test TV provider. It follows one saved watch
 * progress from the home screen's Continue Watching row into the enrichment cache, then on to a
 * launcher preview program. Each stage is polled with waitFor rather than read once, because the
 * row, the cache write and the channel sync are each checked only after they appear.
 */
package app.home

import android.content.pm.PackageManager
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import app.data.tvchannel.TestTvProvider
import com.sysalin.tv.MainActivity
import com.sysalin.tv.data.local.getInProgressSnapshot
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.waitFor
import testutil.waitForTimed

@RunWith(RobolectricTestRunner::class)
class ContinueWatchingChannelTest {
    @Test
    fun theHomeRowGoesToTheEnrichmentCacheAndTheLaunchersChannel() {
        val app = RuntimeEnvironment.getApplication()
        // The leanback system feature is switched on so the package manager reports the device as
        // a TV.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        // The provider is registered under the android.media.tv authority, the one TvContract
        // uses, so preview-program writes land in its tables.
        val provider = Robolectric.buildContentProvider(TestTvProvider::class.java).create("android.media.tv").get()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        // One day ago in milliseconds, which gives the saved entry a recent lastWatched.
        val recent = System.currentTimeMillis() - 86_400_000
        runBlocking {
            viewModel.watchProgressRepository.saveAll(listOf(
                WatchProgress("tt7301", "series", "Channel Show", videoId = "tt7301:2:3", season = 2, episode = 3, position = 60_000, duration = 2_400_000, lastWatched = recent),
            ))
        }
        activity.setContent {
            renderHomeScreen(
                onNavigateToDetail = { _, _, _ -> }, onTitleClick = {}, onPosterClick = {}, onLongPress = {},
                onSettingsClick = { _, _, _ -> }, onLoadMore = { _, _ -> },
            )
        }
        // Without addons home shows its empty state; the Continue Watching row is built all the same.
        waitForTimed { viewModel.uiState.value.continueWatchingItems.any { (it as? InProgressItem)?.progress?.contentId == "tt7301" } }
        // The published row is written to the enrichment cache of the active profile ...
        waitFor { runBlocking { viewModel.cwEnrichmentCache.getInProgressSnapshot() }.any { it.contentId == "tt7301" } }
        // ... and the application's channel sync publishes it as a program on the launcher.
        waitFor { provider.tables["preview_program"].orEmpty().values.any { it.getAsString("internal_provider_id") == "tt7301_s2e3" } }
        // The program id joins content id, season and episode: tt7301 with season 2, episode 3
        // gives tt7301_s2e3, and its title is the progress entry's name.
        val program = provider.tables["preview_program"]!!.values.single { it.getAsString("internal_provider_id") == "tt7301_s2e3" }
        assertEquals("Channel Show", program.getAsString("title"))
    }
}
