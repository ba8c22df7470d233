package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** A country's releases of a movie. */
data class TmdbMovieReleaseDateCountry(
    @Json(name = "iso_3166_1") val iso31661: String? = null,
    @Json(name = "release_dates") val releaseDates: List<TmdbMovieReleaseDateItem>? = null,
)
