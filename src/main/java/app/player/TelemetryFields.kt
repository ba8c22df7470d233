package app.player

import androidx.media3.common.C
import androidx.media3.common.Format

/** The fields a track's format is logged with (PlaybackTelemetry). */
object TelemetryFields {
    fun trackTypeLabel(trackType: Int): String = when (trackType) {
        C.TRACK_TYPE_AUDIO -> "audio"
        C.TRACK_TYPE_VIDEO -> "video"
        C.TRACK_TYPE_TEXT -> "text"
        else -> "unknown"
    }

    /** A format's known values by name; Format.NO_VALUE and absent ones are left out. */
    fun formatAttributes(typeLabel: String, format: Format): Map<String, String> = buildMap {
        put("type", typeLabel)
        format.sampleMimeType?.let { put("mime", it) }
        format.codecs?.let { put("codecs", it) }
        if (format.width > 0 && format.height > 0) put("size", "${format.width}x${format.height}")
        if (format.bitrate > 0) put("bitrate", format.bitrate.toString())
        if (format.frameRate > 0f) put("frameRate", format.frameRate.toString())
        if (format.channelCount > 0) put("channels", format.channelCount.toString())
        if (format.sampleRate > 0) put("sampleRate", format.sampleRate.toString())
        format.language?.let { put("language", it) }
        format.colorInfo?.let { put("colorTransfer", it.colorTransfer.toString()) }
    }

    /** One line of a format: its attributes, the decoder's support and a note where given. */
    fun formatSnapshot(format: Format, typeLabel: String, support: String, note: String?): String =
        (formatAttributes(typeLabel, format) + stringMapOf("support" to support, "note" to note))
            .entries.joinToString(" ") { (key, value) -> "$key=$value" }

    /** The pairs whose value is given. */
    fun stringMapOf(vararg pairs: Pair<String, String?>): Map<String, String> =
        pairs.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
}
