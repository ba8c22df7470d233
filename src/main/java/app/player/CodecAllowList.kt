package app.player

import androidx.media3.common.MimeTypes

/**
 * The video codec that needs its own handling: VC-1, known by its MIME type, or named in a codec
 * string, a label, an error text or a stream name (PlayerListener passes whichever it has).
 */
object CodecAllowList {
    private val VC1_NAME = Regex("""\b(w?vc-?1)\b""", RegexOption.IGNORE_CASE)

    fun matches(mimeType: String? = null, codecs: String? = null, label: String? = null, streamName: String? = null): Boolean {
        if (mimeType.equals(MimeTypes.VIDEO_VC1, ignoreCase = true)) return true
        return listOfNotNull(codecs, label, streamName).any { VC1_NAME.containsMatchIn(it) }
    }
}
