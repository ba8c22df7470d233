package app.privavia

import kotlinx.serialization.Serializable

/** The ids PrivaVia gives a title; any may be missing. */
@Serializable
data class ContentIds(
    val privavia: Long? = null,
    val slug: String? = null,
    val imdb: String? = null,
    val tmdb: Long? = null,
    val tvdb: Long? = null,
) {
    /** The first id present, with its source, e.g. "imdb:tt0111161"; "none" when there is no id. */
    fun keyString(): String = listOf("privavia" to privavia, "imdb" to imdb, "tmdb" to tmdb, "tvdb" to tvdb, "slug" to slug)
        .firstOrNull { it.second != null }
        ?.let { "${it.first}:${it.second}" } ?: "none"

    /**
     * Every id present, in the app's content-id form: the IMDb id as it is, the others with their
     * source ("tmdb:550", "tvdb:81189", "privavia:12"), IMDb first.
     */
    fun allIds(): Set<String> = listOfNotNull(imdb, tmdb?.let { "tmdb:$it" }, tvdb?.let { "tvdb:$it" }, privavia?.let { "privavia:$it" }).toSet()

    /** The title's content id: the first of [allIds], else [keyString]. */
    fun primaryId(): String = allIds().firstOrNull() ?: keyString()

    /** The same key as [keyString]. */
    fun key(): String = keyString()

    /** True when both name one title: some id is present in both and equal. */
    fun matches(other: ContentIds): Boolean =
        (privavia != null && privavia == other.privavia) ||
            (imdb != null && imdb == other.imdb) ||
            (tmdb != null && tmdb == other.tmdb) ||
            (tvdb != null && tvdb == other.tvdb) ||
            (slug != null && slug == other.slug)
}
