/*
 * An IxrivoTarget for changes since dateFrom; its type is always null.
 */
package app.ixrivo

data class ChangesTarget(
    val dateFrom: String,
) : IxrivoTarget {
    override val type: MediaType2? = null

    override fun toString(): String = "Changes(dateFrom=$dateFrom)"
}
