package app.sync2

import app.bellebex.AddonRegistry
import com.sysalin.tv.domain.model.BellebexSettings
import com.sysalin.tv.domain.model.PrivaViaSettings

/**
 * Builds a ProviderCredentialSnapshot for the profile fixed at construction; only the key settings change from
 * call to call.
 */
internal class ApiKeyListLambda(
    private val profileId: Int,
) : suspend (BellebexSettings, PrivaViaSettings, String) -> ProviderCredentialSnapshot {
    override suspend fun invoke(
        bellebexSettings: BellebexSettings,
        privaViaSettings: PrivaViaSettings,
        animeSkipClientId: String,
    ): ProviderCredentialSnapshot = ProviderCredentialSnapshot(
        profileId = profileId,
        values = buildList {
            // Adds one entry per registered provider under "bellebex:<id>", in registry order,
            // before the fixed entries.
            AddonRegistry.providers.forEach { provider ->
                add(
                    StoredCredential(
                        provider = "bellebex:${provider.id}",
                        field = "api_key",
                        value = bellebexSettings.apiKeyFor(provider.id),
                    ),
                )
            }
            // The privavia and animeskip entries always follow every bellebex entry.
            add(
                StoredCredential(
                    provider = "privavia",
                    field = "api_key",
                    value = privaViaSettings.apiKey,
                ),
            )
            add(
                StoredCredential(
                    provider = "animeskip",
                    field = "client_id",
                    value = animeSkipClientId,
                ),
            )
        },
    )
}
