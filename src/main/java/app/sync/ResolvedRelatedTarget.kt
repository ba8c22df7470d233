/*
 * Pairs a related-target type with the path id resolved for it.
 */
package app.sync

internal data class ResolvedRelatedTarget(
    val type: RelatedTargetType,
    val pathId: String
)
