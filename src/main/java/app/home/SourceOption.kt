package app.home

import app.util2.supportsResource
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.enabledAddons
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Publishes one Continue Watching build to the home state: entries last watched before the days
 * cap (0 turns it off), next-up entries the user dismissed and, unless the build keeps them,
 * titles watched to the end are left out; a series whose latest episode was watched to the end
 * shows its next watchable episode as a next-up entry instead. Under the split sort mode the next-up
 * entries not yet aired go to the upcoming row.
 */
internal class SourceOption(
    private val home: HomeViewModel,
    private val scope: CoroutineScope,
    private val continuation: Any?,
) : suspend (ContinueWatchingUiState) -> Unit {
    override suspend fun invoke(state: ContinueWatchingUiState) {
        val finished = { item: ContinueWatchingItem -> item is InProgressItem && item.progress.isCompleted() && !state.includeCompletedManualProgress }
        publish(state, state.items)
        // The next episodes of series finished to the end of an episode join once their addons answered, so a slow
        // addon holds back no other entry.
        if (state.items.any { finished(it) && (it as InProgressItem).progress.episode != null }) {
            publish(state, state.items.mapNotNull { if (finished(it)) nextUpAfter((it as InProgressItem).progress) else it })
        }
    }

    private fun publish(state: ContinueWatchingUiState, entries: List<ContinueWatchingItem>) {
        val daysCap = state.limitedItemsPerName
        val cutoff = if (daysCap == 0) null else System.currentTimeMillis() - daysCap * 24L * 60 * 60 * 1000
        val items = entries.filter { item ->
            when (item) {
                is InProgressItem -> (state.includeCompletedManualProgress || !item.progress.isCompleted()) &&
                    WatchedSinceFilter(0, cutoff).invoke(item.progress) == true
                is NextUpEntry -> dismissedKey(item.info) !in state.merged &&
                    (cutoff == null || item.info.lastWatched >= cutoff)
            }
        }
        // The split sort mode sets the next episodes not yet aired apart, in the upcoming row; the other
        // modes keep them in the row.
        val (upcoming, watching) = if (state.sortMode == ContinueWatchingSortMode.SPLIT_UPCOMING) {
            items.partition { it is NextUpEntry && !it.info.hasAired }
        } else {
            emptyList<ContinueWatchingItem>() to items
        }
        home.homeStateFlow.update { it.copy(continueWatchingItems = watching, nextUp = upcoming) }
        // The published row goes to the enrichment cache, which the launcher channel publishes.
        scope.launch { ContinueWatchingCacheCoroutine(home, home.profileManager.activeProfileId.value).invoke() }
    }

    /**
     * The next-up entry after [seed], an episode watched to the end: the episode after it among
     * the series' watchable episodes (WatchableEpisodesCollector over the meta of the addon it was
     * played from, else of the first enabled addon that serves the series' meta and lists any);
     * null for a movie or the last watchable episode.
     */
    private suspend fun nextUpAfter(seed: WatchProgress): NextUpEntry? {
        val season = seed.season ?: return null
        val episode = seed.episode ?: return null
        val metaRepository = home.metaRepository ?: return null
        val addons = home.addonRepository?.installedAddons?.first().orEmpty().enabledAddons()
        val baseUrls = listOfNotNull(seed.addonBaseUrl) +
            addons.filter { it.supportsResource("meta", seed.contentType, seed.contentId) }.map { it.baseUrl }
        val episodes = Ref.ObjectRef<List<Video>>().apply { element = emptyList() }
        for (baseUrl in baseUrls.distinct()) {
            metaRepository.streams(seed.contentType, seed.contentId, baseUrl).collect(WatchableEpisodesCollector(episodes))
            if (episodes.element.isNotEmpty()) break
        }
        val next = episodes.element.firstOrNull { it.season!! > season || (it.season == season && it.episode!! > episode) } ?: return null
        val resolution = NextUpResolution(next.season!!, next.episode!!, next.id, next.title, next.released, true, null, seed.lastWatched)
        val entry = NextUpEntry(
            NextUpInfo(
                seed.contentId, seed.contentType, seed.name, seed.poster, seed.backdrop, seed.logo, resolution.videoId,
                resolution.season, resolution.episode, resolution.episodeTitle, next.overview, next.thumbnail, resolution.released,
                resolution.hasAired, resolution.airDateLabel, resolution.lastWatched, sortTimestamp = resolution.lastWatched,
                seedSeason = season, seedEpisode = episode,
            )
        )
        // The entry takes its meta's texts and art, and TMDB's while TMDB and its Continue Watching
        // enrichment are on (the ContinueWatchingEnricher reads the two switches from
        // the stored settings, HomeStateCollector kind 15).
        return coroutineScope { ContinueWatchingEnricher(entry, home, emptyMap(), null).enrich(this) }
    }
}

/** As the dismissed next-up keys are stored: "tt1_s2e5", or "tt1" without a seed season. */
internal fun dismissedKey(info: NextUpInfo): String = buildString {
    append(info.contentId)
    val season = info.seedSeason
    if (season != null) {
        append("_s$season")
        val episode = info.seedEpisode
        if (episode != null) append("e$episode")
    }
}
