/*
 * Indexes tracking providers by id and returns them either by id or as a list ordered by
 * ProviderOrderComparator.
 */
package app.tracking

import app.fetch.ProviderOrderComparator

class ProviderRegistry(
    providers: Set<ProgressRefreshProvider>
) {
    private val providerMap: LinkedHashMap<SyncProvider, ProgressRefreshProvider> =
        LinkedHashMap<SyncProvider, ProgressRefreshProvider>((providers.size / 0.75f + 1).toInt().coerceAtLeast(16)).also { result ->
            providers.forEach { provider ->
                result[provider.providerId()] = provider
            }
        }.also {
            // Duplicate ids overwrite earlier map entries, so a size mismatch means two providers
            // shared an id, and construction throws IllegalArgumentException.
            require(it.size == providers.size)
        }

    fun getProvider(id: SyncProvider): ProgressRefreshProvider? {
        return providerMap.get(id)
    }

    fun sortedProviders(): List<ProgressRefreshProvider> {
        return providerMap.values.sortedWith(ProviderOrderComparator(25))
    }
}
