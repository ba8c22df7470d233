package app.ixrivo

/**
 * Only target is required; status, mediaType and animeType may be null.
 */
data class IxrivoHistoryStatus(
    val target: DetailHelper,
    val status: IxrivoWatchStatus?,
    val mediaType: ContentLoader?,
    val animeType: String?
)
