package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** One person of a title's cast. */
data class TmdbCastMember(
    val id: Int? = null,
    val name: String? = null,
    val character: String? = null,
    val order: Int? = null,
    @Json(name = "profile_path") val profilePath: String? = null,
)
