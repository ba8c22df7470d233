/*
 * Carries the format and decoder details of one playback track.
 */
package app.sync

/**
 * All nineteen fields are nullable, so an input can be built from whatever details are known.
 */
data class PlaybackIssuePlaybackFormatInput(
    val trackType: String?,
    val sampleMimeType: String?,
    val containerMimeType: String?,
    val codecs: String?,
    val id: String?,
    val label: String?,
    val language: String?,
    val width: Int?,
    val height: Int?,
    val frameRate: Float?,
    val bitrate: Int?,
    val channelCount: Int?,
    val sampleRate: Int?,
    val colorTransfer: Int?,
    val selectionFlags: Int?,
    val roleFlags: Int?,
    val support: String?,
    val decoderReuseResult: String?,
    val decoderDiscardReasons: Int?,
)
