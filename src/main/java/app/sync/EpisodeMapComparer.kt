package app.sync

import com.sysalin.tv.data.remote.dto.trakt.TraktEpisodeDto

/**
 * Maps episodes between an addon's numbering and TMDB's by their place in the whole series: the
 * n-th episode (in season and episode order) on one side is the n-th on the other.
 */
object EpisodeMapComparer {
    private val order = compareBy<AddonEpisode>({ it.season }, { it.episode })

    /** True when each addon episode lands on the same season and number in TMDB's list. */
    fun sameMapping(addonEpisodes: List<AddonEpisode>, tmdbEpisodes: List<AddonEpisode>): Boolean {
        val addon = addonEpisodes.sortedWith(order)
        val tmdb = tmdbEpisodes.sortedWith(order)
        return addon.indices.all { i ->
            val other = tmdb.getOrNull(i)
            other != null && other.season == addon[i].season && other.episode == addon[i].episode
        }
    }

    /**
     * TMDB's episode for the addon's [seasonNumber]/[episodeNumber]: the one titled [titleHint]
     * when TMDB has exactly one such, else the one at the same place in the series.
     */
    fun findMatch(
        seasonNumber: Int,
        episodeNumber: Int,
        titleHint: String?,
        addonEpisodes: List<AddonEpisode>,
        tmdbEpisodes: List<AddonEpisode>,
    ): AddonEpisode? {
        val title = titleHint?.trim()?.takeIf { it.isNotEmpty() }
        if (title != null) {
            tmdbEpisodes.filter { it.title?.trim().equals(title, ignoreCase = true) }.singleOrNull()?.let { return it }
        }
        return mapByPlace(addonEpisodes, tmdbEpisodes) { it.season == seasonNumber && it.episode == episodeNumber }
    }

    /**
     * The episode on the other side for [seasonNumber]/[episodeNumber]: addon to TMDB, or TMDB to
     * addon with [reverse]. An addon video id given as [tmdbIdHint] or [stremioIdHint] picks the
     * addon episode before its numbers do.
     */
    fun findMatchByKey(
        seasonNumber: Int,
        episodeNumber: Int,
        tmdbIdHint: String?,
        stremioIdHint: String?,
        addonEpisodes: List<AddonEpisode>,
        tmdbEpisodes: List<AddonEpisode>,
        reverse: Boolean,
    ): AddonEpisode? {
        if (reverse) {
            return mapByPlace(tmdbEpisodes, addonEpisodes) { it.season == seasonNumber && it.episode == episodeNumber }
        }
        val hints = listOfNotNull(tmdbIdHint, stremioIdHint).filter { it.isNotBlank() }
        if (hints.isNotEmpty() && addonEpisodes.any { it.id in hints }) {
            return mapByPlace(addonEpisodes, tmdbEpisodes) { it.id in hints }
        }
        return mapByPlace(addonEpisodes, tmdbEpisodes) { it.season == seasonNumber && it.episode == episodeNumber }
    }

    private fun mapByPlace(from: List<AddonEpisode>, to: List<AddonEpisode>, pick: (AddonEpisode) -> Boolean): AddonEpisode? {
        val index = from.sortedWith(order).indexOfFirst(pick)
        return if (index < 0) null else to.sortedWith(order).getOrNull(index)
    }

    /** [sameMapping] against Trakt's episode list. */
    fun sameEpisodeLists(addonEpisodes: List<AddonEpisode>, traktEpisodes: List<TraktEpisodeDto>): Boolean =
        sameMapping(addonEpisodes, traktEpisodes.toAddonEpisodes())

    /**
     * Trakt's episode for the addon's [seasonNumber]/[episodeNumber]: with [matchTitle], the one
     * titled [titleHint] when Trakt has exactly one such; else the one at the place of the addon
     * video [videoIdHint] (or of those numbers) in the series.
     */
    fun buildMappedEpisode(
        seasonNumber: Int,
        episodeNumber: Int,
        videoIdHint: String?,
        titleHint: String?,
        addonEpisodes: List<AddonEpisode>,
        traktEpisodes: List<TraktEpisodeDto>,
        matchTitle: Boolean,
    ): AddonEpisode? {
        val trakt = traktEpisodes.toAddonEpisodes()
        if (matchTitle) {
            val title = titleHint?.trim()?.takeIf { it.isNotEmpty() }
            if (title != null) trakt.filter { it.title?.trim().equals(title, ignoreCase = true) }.singleOrNull()?.let { return it }
        }
        return findMatchByKey(seasonNumber, episodeNumber, videoIdHint, null, addonEpisodes, trakt, reverse = false)
    }

    /** The addon's episode for Trakt's [seasonNumber]/[episodeNumber] (title first, then place). */
    fun findMatchingEpisode(
        seasonNumber: Int,
        episodeNumber: Int,
        titleHint: String?,
        addonEpisodes: List<AddonEpisode>,
        traktEpisodes: List<TraktEpisodeDto>,
    ): AddonEpisode? = findMatch(seasonNumber, episodeNumber, titleHint, traktEpisodes.toAddonEpisodes(), addonEpisodes)

    private fun List<TraktEpisodeDto>.toAddonEpisodes(): List<AddonEpisode> = mapNotNull { episode ->
        val season = episode.season ?: return@mapNotNull null
        val number = episode.number ?: return@mapNotNull null
        AddonEpisode(season, number, episode.title, episode.ids?.trakt?.toString())
    }
}
