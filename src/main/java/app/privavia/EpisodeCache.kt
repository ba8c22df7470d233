/*
 * Memoizes episode matches between the addon and TMDB episode lists. Each miss is handed to
 * EpisodeMapComparer. Two independent caches are kept, one keyed by season and episode numbers and
 * one by a string that also carries the TMDB id hint.
 */
package app.privavia

import app.sync.AddonEpisode
import app.sync.EpisodeMapComparer
import java.util.concurrent.ConcurrentHashMap

class EpisodeCache(
    private val addonEpisodes: List<AddonEpisode>,
    private val tmdbEpisodes: List<AddonEpisode>
) {
    /**
     * Only non-null matches are stored, so a lookup that found nothing runs the comparer again on
     * every call.
     */
    private val pairCache = ConcurrentHashMap<Pair<Int, Int>, AddonEpisode?>()

    private val keyCache = ConcurrentHashMap<String, AddonEpisode?>()

    fun hasEpisodes(): Boolean = addonEpisodes.isNotEmpty()

    fun lookupEpisode(seasonNumber: Int, episodeNumber: Int, titleHint: String?): AddonEpisode? {
        if (!hasEpisodes()) return null

        val key = seasonNumber to episodeNumber
        pairCache[key]?.let { return it }

        val match = EpisodeMapComparer.findMatch(
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            titleHint = titleHint,
            addonEpisodes = addonEpisodes,
            tmdbEpisodes = tmdbEpisodes
        )
        if (match != null) pairCache[key] = match
        return match
    }

    fun lookupEpisodeByKey(
        seasonNumber: Int,
        episodeNumber: Int,
        tmdbIdHint: String? = null,
        stremioIdHint: String? = null
    ): AddonEpisode? {
        if (!hasEpisodes()) return null

        // Season 1, episode 2 with no TMDB hint gives "1:2:". The Stremio hint is not in the key,
        // so it does not change which cached result is returned.
        val cacheKey = "$seasonNumber:$episodeNumber:${tmdbIdHint.orEmpty()}"
        keyCache[cacheKey]?.let { return it }

        val match = EpisodeMapComparer.findMatchByKey(
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            tmdbIdHint = tmdbIdHint,
            stremioIdHint = stremioIdHint,
            addonEpisodes = addonEpisodes,
            tmdbEpisodes = tmdbEpisodes,
            false
        )
        if (match != null) keyCache[cacheKey] = match
        return match
    }

    companion object {
        /**
         * This instance has no addon episodes, so both lookups on it return null at once.
         */
        val EMPTY = EpisodeCache(emptyList(), emptyList())
    }
}
