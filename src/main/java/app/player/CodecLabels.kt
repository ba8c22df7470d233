package app.player

import androidx.media3.common.MimeTypes

/** The short name of a track's codec from its sample MIME type (the track lists' codec column), or null where unknown. */
fun codecLabel(mimeType: String?): String? = when (mimeType?.lowercase()) {
    null -> null
    "audio/mp4a-latm" -> "AAC"
    MimeTypes.AUDIO_AC3 -> "AC3"
    MimeTypes.AUDIO_E_AC3 -> "EAC3"
    MimeTypes.AUDIO_E_AC3_JOC -> "EAC3 Atmos"
    MimeTypes.AUDIO_AC4 -> "AC4"
    MimeTypes.AUDIO_TRUEHD -> "TrueHD"
    MimeTypes.AUDIO_DTS -> "DTS"
    MimeTypes.AUDIO_DTS_HD -> "DTS-HD"
    MimeTypes.AUDIO_DTS_EXPRESS -> "DTS Express"
    "audio/opus" -> "Opus"
    "audio/vorbis" -> "Vorbis"
    "audio/flac" -> "FLAC"
    "audio/mpeg" -> "MP3"
    MimeTypes.AUDIO_RAW -> "PCM"
    MimeTypes.APPLICATION_SUBRIP -> "SRT"
    MimeTypes.TEXT_SSA -> "ASS"
    MimeTypes.TEXT_VTT -> "VTT"
    MimeTypes.APPLICATION_TTML -> "TTML"
    "application/pgs" -> "PGS"
    "application/vobsub" -> "VobSub"
    else -> null
}

/** The video codec's name for the stats and logs, with the codec string where the format gives one ("HEVC (hvc1.2.4.L153)"). */
fun describeCodec(mimeType: String?, codecs: String?): String? {
    val name = when (mimeType?.lowercase()) {
        null -> null
        MimeTypes.VIDEO_H264 -> "H.264"
        MimeTypes.VIDEO_H265 -> "HEVC"
        MimeTypes.VIDEO_AV1 -> "AV1"
        MimeTypes.VIDEO_VP9 -> "VP9"
        MimeTypes.VIDEO_DOLBY_VISION -> "Dolby Vision"
        MimeTypes.VIDEO_VC1 -> "VC-1"
        "video/mpeg2" -> "MPEG-2"
        else -> mimeType
    } ?: return codecs
    return if (codecs.isNullOrBlank()) name else "$name ($codecs)"
}
