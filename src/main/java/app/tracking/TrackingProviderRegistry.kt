/*
 * Looks up library services by provider id and lists them all in comparator order.
 */
package app.tracking

import app.fetch.ProviderOrderComparator

class TrackingProviderRegistry(
    providers: Set<TrackingLibraryService>
) {
    private val providersById = providers.associateBy { it.providerId }

    init {
        // Throws if two services share a provider id.
        require(providersById.size == providers.size)
    }

    fun getProvider(id: SyncProvider): TrackingLibraryService? = providersById[id]

    fun getAllProviders(): List<TrackingLibraryService> = providersById.values
        .sortedWith(ProviderOrderComparator(23))
}
