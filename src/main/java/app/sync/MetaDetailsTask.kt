/*
 * Loads episode ratings into a detail view model's UI state. loadEpisodeRatings clears the
 * ratings, gathers those already on the item's videos, and for series or TV content resolves a
 * TMDB id and a fallback id, then merges the mapping service's ratings over them.
 * fetchMappingCached caches a fetched mapping and always clears the pending entry for its key.
 */
package app.sync

import app.ui.detail.MetaDetailsViewModel
import app.util2.applyLocaleOverride
import util2.HashCombiner
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class MetaDetailsTask {
    suspend fun fetchMappingCached(service: IdMapper, tmdbId: String, season: Int?, cacheKey: String): Map<String, Any?> {
        // The fetch runs outside the lock; the pending entry is dropped under the lock either way
        return try {
            val mappings = service.fetchMapping(tmdbId, season)
            // On success the entry expires 30 * 60 * 1000 = 1,800,000 ms (thirty minutes) after
            // now; if fetchMapping throws, nothing is cached and the exception reaches the caller.
            service.cache[cacheKey] = CacheEntry(expiresAtMs = System.currentTimeMillis() + 30 * 60 * 1000L, ratings = mappings)
            mappings
        } finally {
            // NonCancellable keeps a cancelled caller from skipping the removal while it waits for
            // the mutex.
            withContext(NonCancellable) {
                service.mutex.withLock {
                    service.deferredMap.remove(cacheKey)
                }
            }
        }
    }
    
    suspend fun fetchSubtitles(repo: SubtitleRepository, addon: Addon, type: String, imdbId: String, tmdbId: String?, itemId: String, videoSize: Long?, videoId: String?): Any? {
        return repo.fetchSubtitles(addon, type, imdbId, tmdbId, itemId, videoSize, videoId)
    }
    
    suspend fun loadEpisodeRatings(vm: MetaDetailsViewModel, item: Meta) {
        val uiState = vm.uiState
        val context = vm.context

        // Clears old ratings and errors first, so nothing from an earlier item stays while
        // loading.
        uiState.update { state ->
            state.copy(episodeRatings = emptyMap(), isLoadingEpisodeRatings = true, ratingsError = null)
        }
        
        // Keyed season to episode; videos lacking any of the three values are skipped, e.g. season
        // 1 episode 3 rated 8 gives (1, 3) to 8.0.
        val baseSeriesMap = buildMap {
            item.videos.forEach { video ->
                val season = video.season
                val episode = video.episode
                if (season == null || episode == null) return@forEach
                val rating = video.rating ?: return@forEach
                put(season to episode, rating.toDouble())
            }
        }

        try {
            val contentType = vm.contentType(item)
            // Other content gets only the base ratings, with no lookups and no check of which item
            // the state shows.
            if (contentType != ContentType.SERIES && contentType != ContentType.TV) {
                uiState.update { state ->
                    state.copy(episodeRatings = baseSeriesMap, isLoadingEpisodeRatings = false, ratingsError = null)
                }
                return
            }

            val tmdbT = contentType.toApiString()
            // Tries the item's own id and type first, then the view model's media id and type;
            // non-numeric text gives a null tmbId.
            var tmdbIdText: String? = vm.tmdbService.findId(item.id, tmdbT, item.imdbId)
            if (tmdbIdText == null) {
                tmdbIdText = vm.tmdbService.findId(vm.mediaId, vm.mediaType, item.imdbId)
            }
            val tmbId: Int? = tmdbIdText?.toIntOrNull()
            
            // Falls back from the item's cached id, to the media id's cached id, to the item's
            // IMDb id, which may be null.
            var idk = vm.resolveCachedId(item.id)
            if (idk == null) {
                idk = vm.resolveCachedId(vm.mediaId)
                if (idk == null) {
                    idk = item.imdbId
                }
            }
            
            if (tmbId == null && idk == null) {
               uiState.update { state ->
                   val meta = state.meta
                   // Leaves the state alone when it now shows another item; the error text is set
                   // only when no base ratings exist.
                   if (meta != null && meta.id == item.id) state.copy(
                       episodeRatings = baseSeriesMap,
                       isLoadingEpisodeRatings = false,
                       ratingsError = if (baseSeriesMap.isEmpty()) {
                           applyLocaleOverride(context).getString(R.string.ratings_unavailable)
                       } else null
                   ) else state
               }
               return
            }
            
            var mappingResult = vm.mappingService.resolve(imdb = idk, tmdb = tmbId)
            
            // For a key present in both, the mapping result's value replaces the base rating.
            uiState.update { state ->
                val meta = state.meta
                if (meta != null && meta.id == item.id) state.copy(
                    episodeRatings = baseSeriesMap + mappingResult,
                    isLoadingEpisodeRatings = false,
                    ratingsError = null
                ) else state
            }
        } catch (cancel: CancellationException) {
            // Rethrown so cancellation is not treated as a load failure below.
            throw cancel
        } catch (e: Exception) {
            HashCombiner.logError("Failed to load episode ratings for ", item.id, ": ", e.message, "MetaDetailsViewModel")
            uiState.update { state ->
                val meta = state.meta
                if (meta != null && meta.id == item.id) state.copy(
                    episodeRatings = baseSeriesMap,
                    isLoadingEpisodeRatings = false,
                    ratingsError = if (baseSeriesMap.isEmpty()) {
                        applyLocaleOverride(context).getString(R.string.ratings_load_error)
                    } else null
                ) else state
            }
        }
    }
}
