package app.sync2

import app.bellebex.AddonRegistry
import com.sysalin.tv.domain.model.BellebexSettings
import com.sysalin.tv.domain.model.PrivaViaSettings

/**
 * Builds a MetaRepository for the profile fixed at construction; only the key settings change from
 * call to call.
 */
internal class ApiKeyListLambda(
    private val profileId: Int,
) : suspend (BellebexSettings, PrivaViaSettings, String) -> MetaRepository {
    override suspend fun invoke(
        bellebexSettings: BellebexSettings,
        privaViaSettings: PrivaViaSettings,
        animeSkipClientId: String,
    ): MetaRepository = MetaRepository(
        profileId = profileId,
        pairs = buildList {
            // Adds one entry per registered provider under "bellebex:<id>", in registry order,
            // before the fixed entries.
            AddonRegistry.providers.forEach { provider ->
                add(
                    ApiKeyClickHandler(
                        key = "bellebex:${provider.id}",
                        value = "api_key",
                        event = bellebexSettings.apiKeyFor(provider.id),
                    ),
                )
            }
            // The privavia and animeskip entries always follow every bellebex entry.
            add(
                ApiKeyClickHandler(
                    key = "privavia",
                    value = "api_key",
                    event = privaViaSettings.apiKey,
                ),
            )
            add(
                ApiKeyClickHandler(
                    key = "animeskip",
                    value = "client_id",
                    event = animeSkipClientId,
                ),
            )
        },
    )
}
