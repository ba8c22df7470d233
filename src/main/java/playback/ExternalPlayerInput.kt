/*
 * Carries what an external player needs to open a stream and where to start.
 */
package playback

data class ExternalPlayerInput(
    val url: String,
    val title: String?,
    val headers: Map<String, String>?,
    val resumePositionMs: Long,
    val startFromBeginning: Boolean,
    val subtitles: List<SubtitleTrack>?,
    val skipSegmentsJson: String?
)
