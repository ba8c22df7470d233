package app.home

import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview

/**
 * Converts a [MetaPreview] into a full [Meta].
 */
fun toMeta(meta: MetaPreview): Meta {
    // Only the listed fields are copied; any other Meta parameter keeps its default.
    return Meta(
        id = meta.id,
        type = meta.type,
        name = meta.name,
        poster = meta.poster,
        posterShape = meta.posterShape,
        background = meta.background,
        logo = meta.logo,
        description = meta.description,
        releaseInfo = meta.releaseInfo,
        imdbRating = meta.imdbRating,
        genres = meta.genres,
        runtime = meta.runtime,
        director = meta.directors,
        country = meta.country,
        language = meta.language,
        links = meta.links,
    )
}
