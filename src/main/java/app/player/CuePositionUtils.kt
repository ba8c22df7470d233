package app.player

import androidx.media3.common.MimeTypes
import androidx.media3.common.text.Cue
import java.util.Locale

/** MIME detection for sidecar subtitles and the layout fixes applied to their cues. */
internal object CuePositionUtils {
    private val srtTiming = Regex("""^\s*\d+\s*\n\s*\d{1,2}:\d{2}:\d{2},\d{1,3}\s*-->""", RegexOption.MULTILINE)

    /** The type the text itself shows (its header or first timing line), else the URL's type, else SubRip. */
    fun detectMimeType(text: String, url: String): String {
        val head = text.trimStart().take(512)
        return when {
            head.startsWith("WEBVTT") -> MimeTypes.TEXT_VTT
            head.contains("[Script Info]", ignoreCase = true) || head.contains("[Events]", ignoreCase = true) -> MimeTypes.TEXT_SSA
            head.startsWith("<?xml") && head.contains("<tt") || head.startsWith("<tt") -> MimeTypes.APPLICATION_TTML
            srtTiming.containsMatchIn(text.take(4096).replace("\r\n", "\n")) -> MimeTypes.APPLICATION_SUBRIP
            else -> mimeTypeFromUrl(url) ?: MimeTypes.APPLICATION_SUBRIP
        }
    }

    /** The type named by the URL path's extension (query and fragment ignored), or null. */
    fun mimeTypeFromUrl(url: String): String? {
        val path = url.substringBefore('#').substringBefore('?').lowercase(Locale.ROOT)
        return when (path.substringAfterLast('.', "")) {
            "srt" -> MimeTypes.APPLICATION_SUBRIP
            "vtt", "webvtt" -> MimeTypes.TEXT_VTT
            "ass", "ssa" -> MimeTypes.TEXT_SSA
            "ttml", "dfxp", "xml" -> MimeTypes.APPLICATION_TTML
            else -> null
        }
    }

    /** A cue placed outside the frame (a line or position fraction beyond 0..1) falls back to the default place. */
    fun fixCuePosition(cue: Cue): Cue {
        val lineOff = cue.lineType == Cue.LINE_TYPE_FRACTION && cue.line != Cue.DIMEN_UNSET && cue.line !in 0f..1f
        val positionOff = cue.position != Cue.DIMEN_UNSET && cue.position !in 0f..1f
        if (!lineOff && !positionOff) return cue
        val builder = cue.buildUpon()
        if (lineOff) builder.setLine(Cue.DIMEN_UNSET, Cue.TYPE_UNSET)
        if (positionOff) builder.setPosition(Cue.DIMEN_UNSET)
        return builder.build()
    }
}
