package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** One person of a show's cast over all its seasons, with each role they played. */
data class TmdbAggregateCastMember(
    val id: Int? = null,
    val name: String? = null,
    val order: Int? = null,
    val roles: List<TmdbAggregateRole>? = null,
    @Json(name = "profile_path") val profilePath: String? = null,
)
