package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json

/** The report service's answer: the id it filed the report under. */
data class PlaybackIssueReportResponseDto(
    @Json(name = "id") val id: String,
)
