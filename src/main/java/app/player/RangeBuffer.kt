package app.player

/** The byte ranges of the current stream read ahead of the player; cleared when the player goes. */
class RangeBuffer {
    private val ranges = ArrayList<LongRange>()

    fun reset() {
        ranges.clear()
    }
}
