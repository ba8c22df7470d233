package app.home

/** Next up poster entry */
internal data class NextUpEntry(
    @JvmField val info: NextUpInfo,
    val shufflePlayback: Boolean = false,
    val originalPoster: String? = null,
    val customLandscapePoster: String? = null
) : ContinueWatchingItem() {
    /**
     * Reports focus from shufflePlayback alone.
     */
    override fun isFocused(): Boolean = shufflePlayback

    /** The custom poster and the landscape image under the names the Continue Watching card reads them by. */
    val customPosterUrl: String? get() = originalPoster
    val imageUrl: String? get() = customLandscapePoster
}
