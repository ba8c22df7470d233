package app.sync

import com.sysalin.tv.data.remote.dto.trakt.TraktIdsDto

/**
 * A missing year becomes 0: imdb id X without a year gives "movie:X:0".
 */
internal data class MovieCacheKey(
    val title: String?,
    val year: Int?,
    val ids: TraktIdsDto
) : KeyedItem {
    // Prefers the IMDb id, then TMDB, then Trakt, and falls back to the title.
    override val key: String = "movie:${ids.imdb ?: ids.tmdb ?: ids.trakt ?: title.orEmpty()}:${year ?: 0}"

    override fun toString(): String = "Movie(title=$title, year=$year, ids=$ids)"
}
