package app.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Publishes one Continue Watching build to the home state: entries last watched before the days
 * cap (0 turns it off), next-up entries the user dismissed and, unless the build keeps them,
 * titles watched to the end are left out.
 */
internal class SourceOption(
    private val home: HomeViewModel,
    private val scope: CoroutineScope,
    private val continuation: Any?,
) : suspend (ContinueWatchingUiState) -> Unit {
    override suspend fun invoke(state: ContinueWatchingUiState) {
        val daysCap = state.limitedItemsPerName
        val cutoff = if (daysCap == 0) null else System.currentTimeMillis() - daysCap * 24L * 60 * 60 * 1000
        val items = state.items.filter { item ->
            when (item) {
                is InProgressItem -> (state.includeCompletedManualProgress || !item.progress.isCompleted()) &&
                    (cutoff == null || item.progress.lastWatched >= cutoff)
                is NextUpEntry -> dismissedKey(item.info) !in state.merged &&
                    (cutoff == null || item.info.lastWatched >= cutoff)
            }
        }
        home.homeStateFlow.update { it.copy(continueWatchingItems = items) }
        // The published row goes to the enrichment cache, which the launcher channel publishes.
        scope.launch { ContinueWatchingSyncCoroutine2(home, home.profileManager.activeProfileId.value).invoke() }
    }

    /** As the dismissed next-up keys are stored: "tt1_s2e5", or "tt1" without a seed season. */
    private fun dismissedKey(info: NextUpInfo): String = buildString {
        append(info.contentId)
        val season = info.seedSeason
        if (season != null) {
            append("_s$season")
            val episode = info.seedEpisode
            if (episode != null) append("e$episode")
        }
    }
}
