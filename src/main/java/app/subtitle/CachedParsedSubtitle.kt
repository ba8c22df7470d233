/*
 * Pairs a list of parsed cues with a raw body string.
 */
package app.subtitle

internal data class CachedParsedSubtitle(
    val cues: List<ExternalSubtitleCue>,
    val rawBody: String,
)
