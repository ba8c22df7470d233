/*
 * Bundles a representative, its members and ranked references with mutable progress counters for
 * working through that group.
 */
package app.subtitle

internal class CandidateGroup(
    val representative: CollectionEditorViewModel,
    val members: List<EmbyReviewedServerId>,
    val sourceInfo: KeyEventAction?,
    val preflightEvidenceByReferenceKey: Map<String, CalendarCellPricingModel?>,
    val rankedReferences: List<CollectionEditorState>,
) {
    val startedReferenceKeys = HashSet<String>()
    var attemptIndex = 0
    var currentReference: CollectionEditorState? = null
    /**
     * Starts at negative infinity so any finite score compares higher.
     */
    var bestScore = Double.NEGATIVE_INFINITY
    val noFit = FitCounter(0)
    var isFinished = false
    var successCount = 0
    var failureCount = 0
}
