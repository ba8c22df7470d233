package cloud

/**
 * A run of cloud-library files played one after another, as the launch's cloud session token
 * names it: the files in order and the one playing.
 */
class CloudPlaybackSession(val items: List<Item>, private val index: Int) {
    /** One file of the session. */
    data class Item(val id: String, val title: String?)

    fun playableItems(): List<Item> = items

    fun currentItem(): Item? = items.getOrNull(index)

    fun currentIndex(): Int = index

    fun videoIdOf(item: Item): String = item.id
}
