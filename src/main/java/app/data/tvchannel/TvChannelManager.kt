/*
 * Builds the Continue Watching list for the launcher channel from cached in-progress and next-up
 * snapshots and hands it to the channel sync and the recommendation manager. syncChannels takes
 * settings either from a passed PrecomputedSettings or, when given null, from the settings stores.
 * It filters both lists by a day cutoff, and next-up entries also by air status and dismissals. It
 * then merges the two lists, sorts them with ProviderOrderComparator(21) and keeps one entry per
 * contentId. Next it applies poster settings, reconciles the result on the IO dispatcher, and last
 * passes it to recommendations.
 */
package app.data.tvchannel

import android.content.Context
import android.util.Log
import app.fetch.ProviderOrderComparator
import app.poster.CatalogSourceType
import app.recommendation.ChannelRecommendationManager
import app.common.PosterHelpers
import app.sync2.ComposeHelpers
import com.sysalin.tv.data.local.CachedNextUpItem
import com.sysalin.tv.data.local.CwEnrichCache
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.getInProgressSnapshot
import com.sysalin.tv.data.local.getNextUpSnapshot
import com.sysalin.tv.domain.model.WatchProgress
import app.privavia.IxrivoHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

class TvChannelManager(
    val appContext: Context,
    val syncManager: TvChannelSync,
    val enrichmentCache: CwEnrichCache,
    val layoutPreferenceStore: LayoutPreferenceDataStore,
    val traktSettingsStore: TraktSettingsDataStore,
    val recommendationManager: ChannelRecommendationManager,
) {
    @Volatile
    var syncing = false

    val scope =
        ComposeHelpers.createIoScope(
            SupervisorJob(),
        )

    init {
        // One sync from the stores at start, then one after each settings or cache change.
        scope.launch {
            // Both calls run in one coroutine, so the settings observation starts only after the
            // initial sync has returned.
            runInitialSync()
            observeChannelSettings()
        }
    }

    /**
     * The key must match the strings stored in dismissedNextUp. Season 2, episode 5 of "tt1" gives
     * "tt1_s2e5", while a null season gives just "tt1" even if an episode is set.
     */
    private fun buildDismissedKey(item: CachedNextUpItem): String =
        buildString {
            append(item.contentId)
            val season = item.seedSeason
            if (season != null) {
                append("_s$season")
                val episode = item.seedEpisode
                if (episode != null) append("e$episode")
            }
        }

    /** A sync that reads its settings from the stores again (ChannelSyncFlow's rebuild). */
    suspend fun rebuildChannels() = syncChannels(null)

    @Suppress("LongMethod")
    suspend fun syncChannels(settings: PrecomputedSettings?) {
        // With null settings, each value is the current first emission of its store flow.
        val snapshot =
            settings ?: PrecomputedSettings(
                daysCap = traktSettingsStore.daysCapFlow.first(),
                dismissedNextUp = traktSettingsStore.dismissedNextUpFlow.first(),
                useEpisodeThumbnails = layoutPreferenceStore.useEpisodeThumbnailsFlow.first(),
            )
        // A failing cache read counts as an empty list, so the sync still reconciles whatever the
        // other snapshot yields.
        val unreconciled = runCatching { enrichmentCache.getInProgressSnapshot() }.getOrDefault(emptyList())
        val nextUpRaw = runCatching { enrichmentCache.getNextUpSnapshot() }.getOrDefault(emptyList())
        val catalogId = layoutPreferenceStore.posterApiPattern.first()
        val rpdbType = CatalogSourceType.TV_RECOMMENDATIONS
        val posterSummary =
            PosterHelpers.filterEnabled(
                catalogId,
                rpdbType,
                layoutPreferenceStore.posterApiScopes.first(),
            )

        val daysCap = snapshot.daysCap
        val useEpisodeThumbnails = snapshot.useEpisodeThumbnails
        // A daysCap of 0 disables the age filter. Otherwise, 7 days gives a cutoff of now minus
        // 604,800,000 ms, and the 24L promotes the product to Long before it can overflow Int.
        val cutoff =
            if (daysCap ==
                0
            ) {
                null
            } else {
                System.currentTimeMillis() - daysCap * 24L * 60 * 60 * 1000
            }
        val inProgressFiltered =
            unreconciled.filter {
                // Items watched exactly at the cutoff are kept.
                cutoff == null || it.lastWatched >= cutoff
            }
        val nextUpFiltered =
            nextUpRaw
                .filter {
                    it.hasAired
                }.filter {
                    cutoff ==
                        null ||
                        it.lastWatched >= cutoff
                }.filter {
                    // Only next-up entries can be dismissed; in-progress entries skip this check.
                    buildDismissedKey(it) !in snapshot.dismissedNextUp
                }

        val inProgressIds = inProgressFiltered.map { it.contentId }.toSet()
        // A show that is both in progress and next-up appears only as the in-progress entry.
        val nextUpUnique = nextUpFiltered.filter { it.contentId !in inProgressIds }

        val mappedInProgress =
            inProgressFiltered.map {
                // The thumbnail setting only picks which image is tried first, and the other one
                // serves as the fallback when the first is null.
                val backdrop =
                    if (useEpisodeThumbnails) {
                        (
                            it.episodeThumbnail ?: it.backdrop
                        )
                    } else {
                        (
                            it.backdrop ?: it.episodeThumbnail
                        )
                    }
                SortableItem(
                    WatchProgress(
                        it.contentId,
                        it.contentType,
                        it.name,
                        it.poster,
                        backdrop,
                        it.logo,
                        it.videoId,
                        it.season,
                        it.episode,
                        it.episodeTitle,
                        it.position,
                        it.duration,
                        it.lastWatched,
                        progressPercent = it.progressPercent,
                    ),
                    it.lastWatched,
                )
            }

        val mappedNextUp =
            nextUpUnique.map {
                val backdrop =
                    if (useEpisodeThumbnails) {
                        (
                            it.thumbnail ?: it.backdrop
                        )
                    } else {
                        (
                            it.backdrop ?: it.thumbnail
                        )
                    }
                // Next-up entries have no playback position, so position and duration are 0, and
                // sortTimestamp serves as both the watch time and the sort key.
                SortableItem(
                    WatchProgress(
                        it.contentId,
                        it.contentType,
                        it.name,
                        it.poster,
                        backdrop,
                        it.logo,
                        it.videoId,
                        it.season,
                        it.episode,
                        it.episodeTitle,
                        position = 0L,
                        duration = 0L,
                        it.sortTimestamp,
                    ),
                    it.sortTimestamp,
                )
            }

        val merged =
            (mappedInProgress + mappedNextUp).sortedWith(
                ProviderOrderComparator(21),
            )
        // distinctBy keeps the first entry per contentId, so the one the comparator places earlier
        // wins.
        val deduped = merged.map { it.watchProgress }.distinctBy { it.contentId }
        val finalList = IxrivoHelpers.applyPosterToProgressList(posterSummary, deduped)

        Log.d(
            "TvChannelSync",
            "Reconciling from cache: ${finalList.size} items (${unreconciled.size} in-progress, ${nextUpRaw.size} next-up raw)",
        )

        // The reconcile call is forced onto the IO dispatcher, whatever context syncChannels was
        // called from.
        withContext(Dispatchers.IO) { syncManager.reconcile(finalList) }

        // A failure here is swallowed, so the channel stays reconciled even if recommendations
        // fail.
        runCatching {
            recommendationManager.syncProgressList(finalList)
        }
    }
}

/**
 * Lets a caller pass values it already holds instead of having syncChannels read the stores.
 * dismissedNextUp holds keys in buildDismissedKey's format.
 */
data class PrecomputedSettings(
    val daysCap: Int,
    val dismissedNextUp: Set<String>,
    val useEpisodeThumbnails: Boolean,
)
