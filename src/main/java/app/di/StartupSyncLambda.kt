/*
 * Groups suspend helpers used at startup and on account screens. syncOnboarding retries the
 * profile sync for full accounts, runs a data store action and marks onboarding done, with syncing
 * guarding against overlapping runs. refreshAccountStats counts items from several repositories
 * into the view model's UI state. fetchSeason loads one season's episodes while holding a
 * semaphore permit.
 */
package app.di

import androidx.compose.runtime.MutableState
import app.sync.AddonEpisode
import app.sync.CollectorLambda
import app.sync4.AccountViewModel
import app.sync4.FullAccountInfo
import com.sysalin.tv.MainActivity
import com.sysalin.tv.domain.model.AuthState
import app.privavia.EpisodeRemapper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Semaphore
import app.async.a_2

class StartupSyncLambda {

    suspend fun syncOnboarding(
        activity: MainActivity,
        syncing: MutableState<Boolean>,
        onboardingDone: MutableState<Boolean>
    ) {
        if (activity.authViewModel.authState.value is AuthState.FullAccount) {
            // A call made while another sync is in progress returns without touching
            // onboardingDone.
            if (syncing.value) {
                return
            }
            syncing.value = true
            var synced = false
            // Makes up to three attempts with a one-second wait between them, so the waits add up
            // to at most two seconds. If all three attempts fail, the failure is only logged.
            for (i in 0..2) {
                val result = activity.profileSyncService.sync()
                if (result.isSuccess) {
                    synced = true
                    break
                }
                if (i < 2) {
                    kotlinx.coroutines.delay(1_000L)
                }
            }

            if (!synced) {
                android.util.Log.w("MainActivity", "Onboarding profile sync failed after retries; continuing")
            }
        }

        // Runs data store action 12 with the store's own context object.
        val onboardingStore = activity.authQrPreferences
        a_2.m(onboardingStore.dataStore, CollectorLambda(12, onboardingStore, null))
        onboardingDone.value = true
        syncing.value = false
    }

    suspend fun refreshAccountStats(viewModel: AccountViewModel) {
        viewModel._uiState.update { it.copy(isStatsLoading = true) }
        // Each source is read once with first(), in order. Any exception leaves stats null, so the
        // previous connectedStats is kept while the loading flag still clears.
        val stats = runCatching {
            val profiles = viewModel.profileManager.profiles.first()
            val addons = viewModel.addonRepository.installedAddons.first()
            val playbackItems = viewModel.playbackStore.getRecent(RECENT_LIMIT)
            val libraryItems = viewModel.libraryRepository.observeItems().first()
            FullAccountInfo(
                profileCount = profiles.size,
                addonCount = addons.size,
                playbackItemCount = playbackItems.size,
                libraryItemCount = libraryItems.size
            )
        }.getOrNull()

        viewModel._uiState.update {
            it.copy(
                isStatsLoading = false,
                connectedStats = stats ?: it.connectedStats
            )
        }
    }

    suspend fun fetchSeason(
        semaphore: Semaphore,
        episoderemapper: EpisodeRemapper,
        showId: Int,
        seasonNumber: Int
    ): List<AddonEpisode> {
        // The permit limits how many season fetches run at once. It is released in finally even if
        // the request throws.
        semaphore.acquire()
        try {
            return episoderemapper.tmdbApi.getTvSeasonDetails(
                showId,
                seasonNumber,
                "YOUR_TMDB_API_KEY",
                "en-US"
            ).body()?.episodes.orEmpty().mapNotNull { episode ->
                val episodeNumber = episode.episodeNumber?.takeIf { it > 0 } ?: return@mapNotNull null
                AddonEpisode(seasonNumber, episodeNumber, episode.name, null)
            }
        } finally {
            semaphore.release()
        }
    }

    private companion object {
        /** As many recent entries as WatchProgressStorage keeps on the device. */
        const val RECENT_LIMIT = 200
    }
}
