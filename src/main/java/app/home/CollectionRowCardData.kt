package app.home

/**
 * The artwork a home row card shows for a poster or a Continue Watching entry: its image (null
 * when the item has none) and the key the image's style is remembered under (HomeContentLayout's
 * toPreviewCardData and toWatchProgressCardData).
 */
data class CollectionRowCardData(
    val imageUrl: String?,
    val imageStyleKey: String,
)
