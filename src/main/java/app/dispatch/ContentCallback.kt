package app.dispatch

/**
 * The post-play overview's focus callback (RecommendationContent's details, kind 6): while the details drawn are
 * those of the recommendation shown ([displayed] is [current], not one fading out), whether the overview holds
 * focus goes to [callback]. Only kind 6 is built; kind 0, the watch party's code submit, stands in left-out
 * RecommendationContentPending.kt.
 */
class ContentCallback(
    private val displayed: Any?,
    private val current: Any?,
    private val callback: Function1<Any?, Unit>,
    @Suppress("unused") private val kind: Int
) : (Boolean) -> Unit {
    override fun invoke(focused: Boolean) {
        if (displayed == current) callback(focused)
    }
}
