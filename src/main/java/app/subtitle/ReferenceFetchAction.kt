/*
 * Fetches references for one candidate's URL and language, sharing both semaphores across calls.
 */
package app.subtitle

import kotlinx.coroutines.sync.Semaphore

class ReferenceFetchAction(
	val request: AutoSyncSubtitleCandidate,
	val permits: Semaphore,
	val completionPermits: Semaphore
) {
	suspend fun fetch() = fetchReferences(request.url, emptyMap(), null, request.language, permits, completionPermits)
}
