package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json

/**
 * One playback issue report as PlaybackIssueReportApi posts it: the app, device, content and stream
 * parts, the player and its error, where playback stood, and the loading and playback events.
 */
data class PlaybackIssueReportRequestDto(
    @Json(name = "app") val app: PlaybackIssueAppDto,
    @Json(name = "device") val device: PlaybackIssueDeviceDto,
    @Json(name = "content") val content: PlaybackIssueContentDto,
    @Json(name = "stream") val stream: PlaybackIssueStreamDto,
    @Json(name = "playerEngine") val playerEngine: String,
    @Json(name = "errorMessage") val errorMessage: String?,
    @Json(name = "errorCode") val errorCode: Int?,
    @Json(name = "errorCodeName") val errorCodeName: String?,
    @Json(name = "exceptionClass") val exceptionClass: String?,
    @Json(name = "causeClass") val causeClass: String?,
    @Json(name = "causeMessage") val causeMessage: String?,
    @Json(name = "httpStatus") val httpStatus: Int?,
    @Json(name = "positionMs") val positionMs: Long?,
    @Json(name = "durationMs") val durationMs: Long?,
    @Json(name = "bufferedPositionMs") val bufferedPositionMs: Long?,
    @Json(name = "selectedAudioTrack") val selectedAudioTrack: String?,
    @Json(name = "selectedSubtitleTrack") val selectedSubtitleTrack: String?,
    @Json(name = "torrentStream") val torrentStream: Boolean,
    @Json(name = "loadingEvents") val loadingEvents: List<PlaybackIssueLoadingEventDto>,
    @Json(name = "playbackEvents") val playbackEvents: List<PlaybackIssuePlaybackEventDto>,
)
