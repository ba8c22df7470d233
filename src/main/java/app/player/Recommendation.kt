package app.player

/** A title the post-play screen recommends; opening it leads to that title's detail screen. */
interface Recommendation {
    fun itemId(): String
    fun itemType(): String
    fun addonBaseUrl(): String?
    fun backdropUrl(): String?
}
