package app.player

/**
 * The subtitle size step of the style panel, the subtitle scale that the settings store writes.
 * Equality and hashing use only scale, so two events with the same scale are interchangeable.
 */
class SetSubtitleSize(@JvmField val scale: Int) : PersistEvent() {
    override fun equals(other: Any?): Boolean = this === other || (other is SetSubtitleSize && scale == other.scale)
    override fun hashCode(): Int = scale.hashCode()
    override fun toString(): String = "SetSubtitleSize(scale=$scale)"
}
