package app.subtitle

/**
 * The coarse alignment search of one reference against the target: AlignmentHelper.alignProfiles's
 * EstimateArray (its scores by shift and the best peak, which tryAlign validates), under the name
 * Evidence gives it.
 */
internal typealias AlignmentSearch = EstimateArray
