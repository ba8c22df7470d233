package app.player

import androidx.media3.extractor.text.CuesWithTiming

/**
 * What parseSidecarSubtitles made of a sidecar file: the MIME type it was read as, the parser that
 * read it ("media3", "lenient" or "none") and its timed cues, sorted by start.
 */
internal data class SidecarParseResult(
    val mimeType: String?,
    val parserName: String,
    val cues: List<CuesWithTiming>,
)
