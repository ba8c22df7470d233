package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** One image of a title, with its language (null for images without text). */
data class TmdbImage(
    @Json(name = "file_path") val filePath: String? = null,
    @Json(name = "iso_639_1") val iso6391: String? = null,
    @Json(name = "vote_average") val voteAverage: Double? = null,
)
