package app.ixrivo

/**
 * Plain holder with no serializer annotation; ixrivoId is required and cannot be null.
 */
data class ResolvedTarget(
    val type: String,
    val ixrivoId: Long
)

/** The name IxrivoRelatedService gives a resolved target. */
typealias IxrivoResolvedTarget = ResolvedTarget
