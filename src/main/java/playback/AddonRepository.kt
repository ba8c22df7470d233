package playback

/**
 * Whether the auto-next loader shows while the next episode's streams open: for an episode of
 * a series (or anime), while no loader shows yet. The stream, source and addon of the last
 * launch and the three closing flags are what the caller knows of the hand-off; this rule
 * doesn't need them.
 */
object AddonRepository {
    fun isEligible(
        episode: Int?,
        contentType: String,
        streamKey: String?,
        sourceKey: String?,
        addonKey: String?,
        loaderShowing: Boolean,
        first: Boolean,
        second: Boolean,
        third: Boolean,
    ): Boolean = episode != null && !loaderShowing &&
        (contentType.equals("series", ignoreCase = true) || contentType.equals("anime", ignoreCase = true))
}
