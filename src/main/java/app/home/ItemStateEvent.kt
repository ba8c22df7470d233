package app.home

/** The focused home item: its id and the item's payload. */
data class ItemStateEvent(@JvmField val id: String, @JvmField val target: HomeIconsAndDrag) {
    /** The id and the payload under the names the trailer overlay (a field) and the key handler read them by. */
    @JvmField val itemId: String = id
    val payload: HomeIconsAndDrag get() = target
}
