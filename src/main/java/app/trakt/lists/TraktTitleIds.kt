package app.trakt.lists

/** A movie's or show's ids on Trakt, IMDb and TMDB. */
data class TraktTitleIds(
    val trakt: Long? = null,
    val slug: String? = null,
    val imdb: String? = null,
    val tmdb: Int? = null,
)
