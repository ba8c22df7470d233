package app.subtitle

import app.player.SubtitleSyncCue

/**
 * Parsed cues kept together with the raw body they came from.
 */
internal data class CachedParsedSubtitle(
    val cues: List<SubtitleSyncCue>,
    val rawBody: String,
)
