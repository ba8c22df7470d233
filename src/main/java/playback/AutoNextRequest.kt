package playback

/**
 * One title handed to an external player: what it is, which episode of how many, and the
 * profile that started it.
 */
data class AutoNextRequest(
    val id: String,
    val type: String,
    val title: String?,
    val season: Int?,
    val episode: Int?,
    val displayTitle: String?,
    val videoId: String,
    val sequenceIndex: Int,
    val totalCount: Int,
    val filename: String?,
    val videoHash: String?,
    val profileId: Int,
    val poster: String? = null,
    val backdrop: String? = null,
    val logo: String? = null,
    val episodeTitle: String? = null,
    val imdbId: String? = null,
) {
    /** The title's id and type under the names the progress and next-episode code reads. */
    val contentId: String get() = id
    val contentType: String get() = type

    /** The profile under the name AutoNextResolver reads. */
    val profileIndex: Int get() = profileId

    /** The backdrop under the name the progress writer (ExternalProgressWriter) reads. */
    val background: String? get() = backdrop
}
