package app.player

/**
 * What the stream info panel shows about the playing stream: its source, file, and the video,
 * audio and subtitle tracks. A null field is not known and is left out of the panel.
 */
data class PlayerMetadata(
    val sourceName: String? = null,
    val sourceDescription: String? = null,
    val sourceDetails: String? = null,
    val logoUrl: String? = null,
    val playerEngine: String? = null,
    val server: String? = null,
    val fileName: String? = null,
    val fileSize: Long? = null,
    val videoCodec: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val frameRate: Float? = null,
    val bitrate: Int? = null,
    val fileBitrate: Int? = null,
    val audioCodec: String? = null,
    val audioChannels: String? = null,
    val sampleRate: Int? = null,
    val audioLanguage: String? = null,
    val subtitleName: String? = null,
    val subtitleCodec: String? = null,
    val subtitleLanguage: String? = null,
    val subtitleSource: String? = null,
)
