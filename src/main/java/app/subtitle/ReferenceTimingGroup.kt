/*
 * Immutable holder grouping a list of ReferenceCueData members together.
 */
package app.subtitle

internal data class ReferenceTimingGroup(val members: List<ReferenceCueData>)
