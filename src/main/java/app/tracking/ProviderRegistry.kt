package app.tracking

import app.fetch.ProviderOrderComparator

class ProviderRegistry(
    providers: Set<AuthSession>
) {
    /**
     * Capacity is sized so filling the map never rehashes. For example, 20 providers gives 20 /
     * 0.75 + 1 = 27.
     */
    private val providerMap: LinkedHashMap<SyncProvider, AuthSession> =
        LinkedHashMap<SyncProvider, AuthSession>((providers.size / 0.75f + 1).toInt().coerceAtLeast(16)).also { result ->
            providers.forEach { provider ->
                result[provider.providerId()] = provider
            }
        }.also {
            // Fails with IllegalArgumentException when two providers report the same providerId,
            // since the later one would overwrite the earlier.
            require(it.size == providers.size)
        }

    fun getProvider(id: SyncProvider): AuthSession? {
        return providerMap.get(id)
    }

    fun sortedProviders(): List<AuthSession> {
        return providerMap.values.sortedWith(ProviderOrderComparator(25))
    }
}
