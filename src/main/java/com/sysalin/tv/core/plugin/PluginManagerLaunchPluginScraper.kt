/*
 * Runs one scraper after a stagger delay, passing only non-empty results to onResult and logging
 * other failures.
 */
package com.sysalin.tv.core.plugin

import android.util.Log
import com.sysalin.tv.domain.model.LocalScraperResult
import com.sysalin.tv.domain.model.ScraperInfo
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

suspend fun PluginManager.launchPluginScraper(
    index: Int,
    scraper: ScraperInfo,
    tmdbId: String,
    mediaType: String,
    season: Int?,
    episode: Int?,
    onResult: suspend (ScraperInfo, List<LocalScraperResult>) -> Unit
) {
        // Delay grows 60 ms per index: index 3 waits 180 ms, index 0 none.
        if (index > 0) delay(index * 60L)
        try {
            val results = executeScraperWithSingleFlight(scraper, tmdbId, mediaType, season, episode)
            if (results.isNotEmpty()) {
                onResult(scraper, results)
            }
        } catch (e: CancellationException) {
            // Rethrown so cancellation stops this coroutine instead of being logged.
            throw e
        } catch (e: Exception) {
            Log.e("PluginManager", "Scraper ${scraper.name} failed in streaming: ${e.message}")
        }
    
}
