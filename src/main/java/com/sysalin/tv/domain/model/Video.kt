package com.sysalin.tv.domain.model

/** One playable video of a title: a movie's single video or a series episode. */
data class Video(
    val id: String,
    val title: String? = null,
    val season: Int? = null,
    val episode: Int? = null,
    val thumbnail: String? = null,
    val overview: String? = null,
    val released: String? = null,
    val runtime: String? = null,
    val rating: Float? = null,
    val available: Boolean = true,
    val streams: List<Stream> = emptyList(),
)
