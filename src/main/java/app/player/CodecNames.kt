/*
 * Turns a raw codec name into a display label, matching on the trimmed, lowercased form, so " EAC3
 * " gives "E-AC-3".
 */
package app.player

/** Formats codec names for display. */
internal object CodecNames {
    val masterAudioRegex = Regex("\\b(ma|master audio)\\b")

    fun formatCodecName(name: String): String? {
        // A blank name gives null, any name starting with "pcm" gives "PCM", and unknown names
        // come back trimmed and upper-cased.
        return when (name.trim().lowercase()) {
            "" -> null
            "truehd" -> "TrueHD"
            "eac3" -> "E-AC-3"
            "ac3" -> "AC-3"
            "dts" -> "DTS"
            "opus" -> "Opus"
            "vorbis" -> "Vorbis"
            "h264" -> "AVC"
            else ->
                if (name.trim().lowercase().startsWith("pcm")) "PCM"
                else name.trim().uppercase()
        }
    }
}
