/*
 * Keys tracking providers by descriptor id and lists, in comparator order, the scrobble providers
 * of enabled providers that declare SCROBBLE.
 */
package app.tracking

import app.fetch.ProviderOrderComparator

class ScrobbleProviderRegistry(
    providers: Set<TrackingProvider>
) {
    private val providersById = providers.associateBy { it.descriptor.id }

    init {
        // Fails construction when two providers share a descriptor id.
        require(providersById.size == providers.size)
    }

    val scrobbleSources: List<ScrobbleProvider>
        get() = providersById.values
            .sortedWith(ProviderOrderComparator(26))
            .filter { it.state.value && ProviderCapability.SCROBBLE in it.descriptor.capabilities }
            .mapNotNull { it.scrobbleProvider }
}
