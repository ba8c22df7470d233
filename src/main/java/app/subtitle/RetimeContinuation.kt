/*
 * Retimes the cues of the hypothesis family's representative plan against the hypothesis's ranked
 * reference and preflight data, running on the background dispatcher, and returns the result
 * together with the hypothesis.
 */
package app.subtitle

import kotlinx.coroutines.withContext

internal suspend fun retime(
    aligner: PairHypothesis,
    key: String,
    options: Map<String, Any?>,
): RetimeResponse {
    val plan = aligner.family.representative
    // The caller suspends until the retime finishes on the background dispatcher.
    val result = withContext(AppDispatchers.background) {
        retime(
            cues = plan.subtitle.cues,
            providerItems = aligner.rankedReference,
            optionalSignal = aligner.preflightHint,
            providedAlignment = aligner.preflightEvidence,
            preferredReferenceKey = aligner.preflightChampion,
            options = options,
            onProgress = aligner.family.sourceInfo,
        )
    }
    return RetimeResponse(aligner = aligner, result = result)
}
