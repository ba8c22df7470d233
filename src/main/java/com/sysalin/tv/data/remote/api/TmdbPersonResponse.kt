package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** A TMDB person in one language: names, biography, dates, birthplace, photo and main department. */
data class TmdbPersonResponse(
    val id: Int,
    val name: String? = null,
    @Json(name = "original_name") val originalName: String? = null,
    val biography: String? = null,
    val birthday: String? = null,
    val deathday: String? = null,
    @Json(name = "place_of_birth") val placeOfBirth: String? = null,
    @Json(name = "profile_path") val profilePath: String? = null,
    @Json(name = "known_for_department") val knownForDepartment: String? = null,
)
