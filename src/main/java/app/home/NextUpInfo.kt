package app.home

import com.sysalin.tv.domain.model.PrivaViaRatings

/**
 * Seed season and episode have no default, so every caller must pass them, even as null; the other
 * nullable fields may be left out.
 */
data class NextUpInfo(
    @JvmField val contentId: String,
    val contentType: String,
    val name: String,
    val poster: String?,
    val backdrop: String?,
    val logo: String?,
    val videoId: String,
    val season: Int,
    val episode: Int,
    val episodeTitle: String?,
    val episodeDescription: String? = null,
    val thumbnail: String?,
    val released: String? = null,
    val hasAired: Boolean = true,
    val airDateLabel: String? = null,
    @JvmField val lastWatched: Long,
    val imdbRating: Float? = null,
    val genres: List<String> = emptyList(),
    val releaseInfo: String? = null,
    @JvmField val sortTimestamp: Long,
    val releaseTimestamp: Long? = null,
    @JvmField val isReleaseAlert: Boolean = false,
    val isNewSeasonRelease: Boolean = false,
    val seedSeason: Int?,
    val seedEpisode: Int?,
    val contentLanguage: String? = null,
    val privaViaRatings: PrivaViaRatings? = null
) {
    /** The title's id under the name the next-up filter (NotInSetFilter) reads as a field. */
    @JvmField val id: String = contentId
    /** The content type under the name the Continue Watching details action (ActionRunner) reads it by. */
    val type: String get() = contentType
    /** The airing day, and the new-episode and new-season flags under the names the Continue Watching card reads them by. */
    val airDate: String? get() = released
    val isNewRelease: Boolean get() = isReleaseAlert
    val isNewSeason: Boolean get() = isNewSeasonRelease
    /** The title and the release date under the names the Continue Watching enrichment reads them by. */
    val contentName: String get() = name
    val releaseDate: String? get() = released
    /** The episode's still, under the name the card's image pick reads it by. */
    val episodeThumbnail: String? get() = thumbnail
}
