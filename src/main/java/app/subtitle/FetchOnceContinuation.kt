/*
 * Returns a fetch result, sharing a single fetch for the request whose URL equals the key and
 * fetching every other request directly.
 */
package app.subtitle

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.sync.Semaphore
import kotlin.jvm.internal.Ref

internal suspend fun fetchOnce(
    request: AutoSyncSubtitleCandidate,
    key: String,
    cachedResult: Ref.ObjectRef<FetchResult?>,
    pendingFetch: Deferred<FetchResult?>,
    outerSemaphore: Semaphore,
    innerSemaphore: Semaphore
): FetchResult? {
    // When the URL differs from the key, the shared fetch is bypassed and a new fetch is made
    // through both semaphores.
    if (request.url != key) {
        return AppDispatchers.fetchSubtitle(
            url = request.url,
            headers = emptyMap(),
            language = request.language,
            outerSemaphore = outerSemaphore,
            innerSemaphore = innerSemaphore
        )
    }
    // An already stored result is used first; the code suspends on the pending fetch only while
    // the reference holds null.
    return cachedResult.element ?: pendingFetch.await()
}
