package app.welvelix

/**
 * Pairs a resolved stream URL with the item and file it plays.
 */
data class WelveLixPlaybackInfo(
    val item: WelveLixItem,
    val file: WelveLixFile,
    val url: String,
    val filename: String?,
    val videoSizeBytes: Long?,
    val sessionToken: String,
    val sequenceIndex: Int,
    /** Library metadata of the item, when its provider gives any. */
    val metadata: String? = null,
)
