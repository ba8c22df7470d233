/*
 * Bundles a family line with its ranked reference, an optional preflight hint and evidence, a
 * champion flag and a scheduling score.
 */
package app.subtitle

internal data class PairHypothesis(
    val family: app.subtitle.Line,
    val rankedReference: app.subtitle.RankedReference,
    val preflightHint: app.subtitle.Match?,
    val preflightEvidence: app.subtitle.EstimateArray?,
    val preflightChampion: Boolean,
    val schedulingScore: Double
)
