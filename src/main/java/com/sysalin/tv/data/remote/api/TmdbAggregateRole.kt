package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json

/** One role a person played across a show's episodes. */
data class TmdbAggregateRole(
    val character: String? = null,
    @Json(name = "episode_count") val episodeCount: Int? = null,
)
