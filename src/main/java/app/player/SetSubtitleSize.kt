package app.player

/**
 * The subtitle size step of the style panel. Equality and hashing use only size, so two events
 * with the same size are interchangeable.
 */
class SetSubtitleSize(@JvmField val size: Int) : PersistEvent() {
    override fun equals(other: Any?): Boolean = this === other || (other is SetSubtitleSize && size == other.size)
    override fun hashCode(): Int = size.hashCode()
    override fun toString(): String = "SetSubtitleSize(size=$size)"
}
