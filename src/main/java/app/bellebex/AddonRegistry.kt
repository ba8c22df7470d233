package app.bellebex

import com.sysalin.tv.domain.model.BellebexSettings

/** The debrid providers the app knows, by the ids addons and settings name them with. */
object AddonRegistry {
    val torboxProvider = BellebexProvider(
        id = "torbox", displayName = "TorBox", shortName = "TB",
        capabilities = setOf(BellebexCapability.WelveLix, BellebexCapability.LocalTorrentCacheCheck, BellebexCapability.LocalTorrentResolve),
    )
    val realDebrid = BellebexProvider(id = "realdebrid", displayName = "Real-Debrid", shortName = "RD", capabilities = emptySet())
    val premiumize = BellebexProvider(
        id = "premiumize", displayName = "Premiumize", shortName = "PM",
        capabilities = setOf(BellebexCapability.WelveLix, BellebexCapability.LocalTorrentCacheCheck, BellebexCapability.LocalTorrentResolve),
    )

    val providers: List<BellebexProvider> = listOf(torboxProvider, realDebrid, premiumize)

    fun find(id: String?): BellebexProvider? = providers.firstOrNull { it.id == id }

    fun findProvider(id: String?): BellebexProvider? = find(id)

    /**
     * The provider an addon's service name means: its id, short name or display name, compared
     * without case and without anything but letters and digits ("real-debrid", "RD", "TorBox").
     */
    fun providerFor(service: String?): BellebexProvider? {
        val wanted = service?.normalized()?.takeIf { it.isNotEmpty() } ?: return null
        return providers.firstOrNull { p -> listOf(p.id, p.shortName, p.displayName).any { it.normalized() == wanted } }
    }

    /** The providers that have a non-blank key in [settings], in provider order. */
    fun credentials(settings: BellebexSettings): List<BellebexCredential> =
        providers.mapNotNull { p -> settings.apiKeyFor(p.id).trim().takeIf { it.isNotBlank() }?.let { BellebexCredential(p, it) } }

    private fun String.normalized(): String = lowercase().filter { it.isLetterOrDigit() }
}
