/*
 * Turns an addon's MetaDto into a Meta and fills in defaults where the response leaves gaps. A
 * missing id or name becomes an empty string, and a blank type becomes "unknown". A rating that
 * cannot be parsed becomes null, and a link without a URL is dropped. Trailers are merged once,
 * and their YouTube ids are taken from that merged list without duplicates. Videos without an id
 * are dropped, and untitled episodes are named after their number.
 */
package app.metadata

import app.library.PreferenceKeys
import com.sysalin.tv.data.remote.dto.MetaDto
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaLink
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.domain.model.Video

/** Turns an addon's meta response into the domain [Meta]. */
object MetaMapper {
    /** An episode without a title is named "[episodeLabel] N" after its episode number. */
    fun map(dto: MetaDto, episodeLabel: String): Meta {
        // A null or blank type, such as "  ", becomes "unknown"; that value is both passed to
        // ContentType.fromString and kept as rawType.
        val rawType = dto.type?.takeIf { it.isNotBlank() } ?: "unknown"
        // The merged list is computed once, so trailers and trailerYtIds always describe the same
        // trailers.
        val trailers = PreferenceKeys.mergeTrailers(dto.trailers, dto.trailerStreams)
        // The IMDb rating is parsed as text, so "7.8" becomes 7.8f and "N/A" becomes null.
        return Meta(
            id = dto.id.orEmpty(),
            type = ContentType.fromString(rawType),
            name = dto.name.orEmpty(),
            rawType = rawType,
            poster = dto.poster,
            background = dto.background,
            logo = dto.logo,
            posterShape = PosterShape.fromString(dto.posterShape),
            description = dto.description,
            releaseInfo = dto.releaseInfo,
            imdbRating = dto.imdbRating?.toFloatOrNull(),
            imdbId = dto.imdbId,
            genres = dto.genres.orEmpty(),
            runtime = dto.runtime,
            country = dto.country,
            director = PreferenceKeys.toNameList(dto.director),
            links = dto.links.orEmpty().mapNotNull { link -> link.url?.let { MetaLink(link.name, link.category, it) } },
            trailers = trailers,
            trailerYtIds = trailers.mapNotNull { it.ytId }.distinct(),
            videos = dto.videos.orEmpty().mapNotNull { v ->
                val id = v.id?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                // The episode falls back to number, so episode null with number 4 gives 4.
                val episode = v.episode ?: v.number
                // A title of "" blocks the fallback to name, because ?: only skips null. With
                // label "Episode" that video becomes "Episode 4", and with no episode number
                // either the title is null.
                Video(
                    id = id,
                    title = (v.title ?: v.name)?.takeIf { it.isNotBlank() } ?: episode?.let { "$episodeLabel $it" },
                    season = v.season,
                    episode = episode,
                    thumbnail = v.thumbnail,
                    overview = v.overview,
                    released = v.released,
                )
            },
        )
    }
}
