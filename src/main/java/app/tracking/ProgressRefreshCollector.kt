package app.tracking

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first

// ── Progress refresh ──────────────────────────────────────────────────────────

/**
 * Refreshes watch progress from every enabled provider. Each provider is started
 * with [async]; the results are awaited in order and the failures collected.
 */
class ProgressRefreshCollector(
    private val providers: ProviderContainer,
    private val refreshRequests: AddonRefreshRequest
) {
    suspend fun collect(scope: CoroutineScope): List<TrackingProgressRefreshFailure> {
        val enabledProviders = providers.providers.sortedProviders()
            .filter { it.enabledFlow().first() }

        val deferredResults = enabledProviders.map { provider ->
            scope.async {
                // A non-null value from getOrNull() becomes a failure entry, and null is dropped.
                provider.refreshProgress(refreshRequests).getOrNull()?.let { failure ->
                    TrackingProgressRefreshFailure(
                        providerId = provider.providerId(),
                        cause = failure
                    )
                }
            }
        }

        // Awaiting in list order keeps failures in sortedProviders order. An exception thrown
        // inside any async block is rethrown here.
        return deferredResults.mapNotNull { it.await() }
    }
}
