package app.tracking

/** Reads the external ids out of a content id such as "tt0903747", "tmdb:1396" or "tvdb:81189:1:2". */
object IdParser {
    /**
     * A bare "tt…" id (or "imdb:tt…") is an IMDb id; otherwise the prefix before the first ':' names
     * the provider and the text up to the next ':' is its id, so season and episode parts are
     * dropped. An unknown prefix, or a numeric provider's id that is not a number, gives no ids.
     */
    fun parse(contentId: String): TrackingExternalIds {
        val value = contentId.trim()
        if (value.startsWith("tt")) return TrackingExternalIds(imdb = value.substringBefore(':'))
        val provider = value.substringBefore(':', "").lowercase()
        val id = value.substringAfter(':').substringBefore(':').trim().takeIf { it.isNotEmpty() }
            ?: return TrackingExternalIds()
        return when (provider) {
            "imdb" -> TrackingExternalIds(imdb = id)
            "tmdb" -> TrackingExternalIds(tmdb = id.toLongOrNull())
            "tvdb" -> TrackingExternalIds(tvdb = id)
            "trakt" -> TrackingExternalIds(trakt = id.toLongOrNull())
            "ixrivo" -> TrackingExternalIds(ixrivo = id.toLongOrNull())
            "mal" -> TrackingExternalIds(mal = id.toLongOrNull())
            "anidb" -> TrackingExternalIds(anidb = id.toLongOrNull())
            "anilist" -> TrackingExternalIds(anilist = id.toLongOrNull())
            "kitsu" -> TrackingExternalIds(kitsu = id.toLongOrNull())
            "privavia" -> TrackingExternalIds(privavia = id)
            else -> TrackingExternalIds()
        }
    }

    /** [parse] under the name EntryIndex calls it by. */
    fun parseContentId(contentId: String): TrackingExternalIds = parse(contentId)

    /**
     * The tracking reference of a played title: a "movie" or "anime" content type names its kind,
     * any other a show; the ids come from [imdbId], then the content id, then the video id; an
     * episode number makes it an episode of [season].
     */
    fun parse(
        contentType: String,
        contentIdFallback: String,
        videoId: String?,
        title: String?,
        season: Int?,
        episode: Int?,
        imdbId: String?,
        episodeTitle: String?,
    ): TrackingMediaReference {
        val kind = when (contentType.lowercase()) {
            "movie" -> MediaType.MOVIE
            "anime" -> MediaType.ANIME
            else -> MediaType.SHOW
        }
        val ids = TrackingExternalIds(imdb = imdbId?.takeIf { it.isNotBlank() })
            .fillMissingFrom(parse(contentIdFallback))
            .fillMissingFrom(videoId?.let { parse(it) } ?: TrackingExternalIds())
        return TrackingMediaReference(kind, title, null, ids, episode?.let { TrackingEpisode(season, it, episodeTitle) })
    }
}
