/*
 * Holds the chosen match, or null when none was found, along with evidence keyed by reference key.
 */
package app.subtitle

internal data class AlignmentResult(
    val best: Match?,
    val evidenceByReferenceKey: Map<String, Evidence>
)
