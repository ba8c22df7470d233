package com.sysalin.tv.core.plugin

import android.util.Log
import com.sysalin.tv.domain.model.LocalScraperResult
import com.sysalin.tv.domain.model.ScraperInfo
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.first
import java.util.concurrent.CancellationException

/**
 * Sends each scraper's non-empty results into scope. Nothing is sent when no enabled scraper
 * supports mediaType; with preferredFirst off no plugin is tried first and all of them run.
 */
suspend fun PluginManager.executeScrapersStreaming(
    scope: ProducerScope<Pair<ScraperInfo, List<LocalScraperResult>>>,
    priorityBingeGroup: String?,
    preferredPluginOnly: Boolean,
    tmdbId: String,
    mediaType: String,
    season: Int?,
    episode: Int?
) {
        val allEnabled = enabledScrapers.first()
        val relevant = allEnabled.filter { it.supportsType(mediaType) }
        if (relevant.isEmpty()) {
            return
        }

        val preferredFirst = dataStore.preferredFirst.first()

        // Plan the run from the stored priorities; an unreadable store counts as no priorities.
        val priorities = runCatching { dataStore.loadPriorities() }.getOrDefault(emptyMap())
        val plan = relevant.planPluginRun({ it.id }, priorityBingeGroup, priorities, preferredFirst && preferredPluginOnly)
        val others = plan.others

        // Try the preferred plugin first.
        val preferred = plan.preferred
        if (preferred != null) {
            Log.d("PluginManager", "Trying preferred plugin first: ${preferred.name}")
            preloadDexExtractors(listOf(preferred))
            val preferredResults = try {
                executeScraperWithSingleFlight(preferred, tmdbId, mediaType, season, episode)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("PluginManager", "Preferred plugin ${preferred.name} failed: ${e.message}")
                // Any other failure counts as no results, so the other scrapers still run.
                emptyList()
            }

            if (preferredResults.isNotEmpty()) {
                Log.d("PluginManager", "Preferred plugin ${preferred.name} returned ${preferredResults.size}; skipping ${others.size} scrapers")
                // A non-empty preferred result ends the run: the other scrapers are never started.
                scope.send(preferred to preferredResults)
                return
            }
            Log.d("PluginManager", "Preferred plugin ${preferred.name} returned nothing; running ${others.size} other scrapers")
        } else {
            Log.d("PluginManager", "Streaming execution of ${others.size} scrapers for $mediaType:$tmdbId")
        }

        // Preload DEX extractors for the fallback pool.
        preloadDexExtractors(others)

        launchPluginScrapers(
            scope = scope,
            scrapers = others,
            tmdbId = tmdbId,
            mediaType = mediaType,
            season = season,
            episode = episode,
            onResult = { scraper, results -> scope.send(scraper to results) }
        )
    
}
