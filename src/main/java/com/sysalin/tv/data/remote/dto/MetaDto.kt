package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json

/**
 * One meta item of the addon protocol, as a catalog's "metas" list or a meta response's "meta"
 * carries it. imdbRating comes as text; director, writer and writers as a name or a list of names.
 */
data class MetaDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "poster") val poster: String? = null,
    @Json(name = "posterShape") val posterShape: String? = null,
    @Json(name = "background") val background: String? = null,
    @Json(name = "logo") val logo: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "releaseInfo") val releaseInfo: String? = null,
    @Json(name = "imdbRating") val imdbRating: String? = null,
    @Json(name = "genres") val genres: List<String>? = null,
    @Json(name = "runtime") val runtime: String? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "released") val released: String? = null,
    @Json(name = "country") val country: String? = null,
    @Json(name = "imdb_id") val imdbId: String? = null,
    @Json(name = "slug") val slug: String? = null,
    @Json(name = "landscapePoster") val landscapePoster: String? = null,
    @Json(name = "rawPosterUrl") val rawPosterUrl: String? = null,
    @Json(name = "director") val director: Any? = null,
    @Json(name = "writer") val writer: Any? = null,
    @Json(name = "writers") val writers: Any? = null,
    @Json(name = "links") val links: List<MetaLinkDto>? = null,
    @Json(name = "behaviorHints") val behaviorHints: MetaBehaviorHintsDto? = null,
    @Json(name = "trailers") val trailers: List<MetaTrailerDto>? = null,
    @Json(name = "trailerStreams") val trailerStreams: List<MetaTrailerStreamDto>? = null,
    @Json(name = "videos") val videos: List<MetaVideoDto>? = null
)

/** One video of a meta: a movie's video or a series episode ("episode", or "number" in some addons). */
data class MetaVideoDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "season") val season: Int? = null,
    @Json(name = "episode") val episode: Int? = null,
    @Json(name = "number") val number: Int? = null,
    @Json(name = "thumbnail") val thumbnail: String? = null,
    @Json(name = "overview") val overview: String? = null,
    @Json(name = "released") val released: String? = null
)

data class MetaLinkDto(
    @Json(name = "name") val name: String? = null,
    @Json(name = "category") val category: String? = null,
    @Json(name = "url") val url: String? = null
)

data class MetaBehaviorHintsDto(
    @Json(name = "defaultVideoId") val defaultVideoId: String? = null,
    @Json(name = "hasScheduledVideos") val hasScheduledVideos: Boolean = false
)

/** A trailer as {"source": youtube id, "type": "Trailer"}. */
data class MetaTrailerDto(
    @Json(name = "source") val source: String? = null,
    @Json(name = "type") val type: String? = null
)

/** A trailer as {"ytId", "title"}. */
data class MetaTrailerStreamDto(
    @Json(name = "ytId") val ytId: String? = null,
    @Json(name = "title") val title: String? = null
)
