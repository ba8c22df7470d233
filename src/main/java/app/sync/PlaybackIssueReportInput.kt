/*
 * Groups everything known about one troubled playback into a single immutable value: the last
 * diagnostics and error, the content and stream that were playing, the request and response
 * headers, the player engine and loading state, the playback position and selected tracks, and
 * optional settings and analytics.
 */
package app.sync

import playback.LastPlaybackDiagnostics

/**
 * Only diagnostics, error, streamUrl, both header maps, playerEngine, loading and isTorrentStream
 * are non-null; every other field may be null.
 */
data class PlaybackIssueReportInput(
    val diagnostics: LastPlaybackDiagnostics,
    val error: PlaybackIssueErrorInput,
    val title: String?,
    val contentName: String?,
    val contentId: String?,
    val contentType: String?,
    val videoId: String?,
    val season: Int?,
    val episode: Int?,
    val episodeTitle: String?,
    val releaseYear: String?,
    val streamUrl: String,
    val streamMimeType: String?,
    val streamName: String?,
    val addonName: String?,
    val videoHash: String?,
    val videoSize: Long?,
    val requestHeaders: Map<String, String>,
    val responseHeaders: Map<String, String>,
    val playerEngine: String,
    val loading: PlaybackIssueLoadingInput,
    val positionMs: Long?,
    val durationMs: Long?,
    val bufferedPositionMs: Long?,
    val selectedAudioTrack: String?,
    val selectedSubtitleTrack: String?,
    val isTorrentStream: Boolean,
    val playbackSettings: PlaybackSettingsInput?,
    val playbackAnalytics: PlaybackIssueInput?
)
