/*
 * An IxrivoTarget for one media type, printed as Bootstrap(type=...).
 */
package app.ixrivo

data class BootstrapTarget(
    override val type: MediaType2,
) : IxrivoTarget {
    override fun toString(): String = "Bootstrap(type=$type)"
}
