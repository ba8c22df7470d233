package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** One person of a movie's crew (with the job done), or one creator of a show (no job). */
data class TmdbCrewMember(
    val id: Int? = null,
    val name: String? = null,
    val job: String? = null,
    @Json(name = "profile_path") val profilePath: String? = null,
)
