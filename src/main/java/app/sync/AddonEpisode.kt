package app.sync

/** One episode as an addon (or TMDB) lists it; [id] is the addon's video id, when it has one. */
data class AddonEpisode(
    val season: Int,
    val episode: Int,
    val title: String?,
    val id: String? = null,
) {
    /** The addon's video id, under the name progress entries use. */
    val videoId: String? get() = id
}
