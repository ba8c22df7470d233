package app.catalog.prefetch

/**
 * The data needed by the player to play a given stream.
 */
data class StreamPlaybackInfo(
    /** Resolved playable URL. Null for torrents that are played by [infoHash]. */
    val url: String?,
    val title: String,
    val streamName: String,
    val year: String?,
    val isExternal: Boolean,
    /** Whether this is a torrent stream. */
    val isTorrent: Boolean,
    /** Torrent info hash. */
    val infoHash: String?,
    /** YouTube video ID. */
    val ytId: String?,
    /** Request headers for the stream. */
    val headers: Map<String, String>?,
    val contentId: String?,
    val contentType: String?,
    val contentName: String?,
    val poster: String?,
    val backdrop: String?,
    val logo: String?,
    val videoId: String?,
    val season: Int?,
    val episode: Int?,
    val episodeTitle: String?,
    val bingeGroup: String?,
    val profileId: Int,
    val filename: String?,
    val videoHash: String?,
    val videoSize: Long?,
    val addonName: String?,
    val addonLogo: String?,
    val streamDescription: String?,
    val fileIdx: Int?,
    val sources: List<String>?,
    val contentLanguage: String?,
    /** Audio delay in milliseconds. */
    val audioDelayMs: Int?,
    val audioDelayLanguage: String?,
    /** When true, the internal player is always used. */
    val isServerStream: Boolean
)

/**
 * The stream waiting behind the P2P prompt under the name P2pEnableAction gives it: the
 * pendingStream that AutoPlayCoroutine and StreamLoadCoroutine hold as a StreamPlaybackInfo.
 */
typealias AspectMode = StreamPlaybackInfo
