/*
 * Builds the cloud-library screen state and resolves single files to streams, reading a fresh
 * settings snapshot from the data store on each call. Listing pairs each stored credential whose
 * provider supports the WelveLix capability with the source of the same provider id, so one
 * provider's failure becomes its own error message without stopping the others. Resolving finds
 * the token and source by the item's provider id and hands the call to that source.
 */
package app.welvelix

import android.content.Context
import com.sysalin.tv.R
import com.sysalin.tv.data.local.BellebexRepository
import app.bellebex.AddonRegistry
import app.bellebex.BellebexCapability
import app.library.AppHelpers.Companion.supportsCapability
import kotlinx.coroutines.flow.first

/**
 * Pairs the stored bellebex accounts with the cloud sources below, matching them by provider id.
 */
internal class WelveLixRepository(
    private val context: Context,
    private val dataStore: BellebexRepository,
    torboxApi: TorboxCloudRepository,
    premiumizeApi: PremiumizeCloudProvider,
) {
    /**
     * Sources are matched by provider id with firstOrNull, so if two shared an id the earlier one
     * here would win.
     */
    private val providers: List<WelveLixSource> = listOf(torboxApi, premiumizeApi)

    suspend fun getLibraryItems(): WelveLixUiState {
        val state = dataStore.settings.first()
        // When disabled, no account or network is touched and the list stays empty.
        if (!state.welveLixEnabled) return WelveLixUiState(isLoaded = true, isEnabled = false)

        // Only accounts whose provider offers a cloud library are listed.
        val credentials = AddonRegistry.credentials(state)
            .filter { it.provider.supportsCapability(BellebexCapability.WelveLix) }
        return WelveLixUiState(isLoaded = true, providers = credentials.map { (provider, apiKey) ->
            val source = providers.firstOrNull { it.provider.id == provider.id }
            // A credential with no matching source gets a localized message naming the provider.
            if (source == null) {
                WelveLixProviderState(provider = provider, errorMessage = context.getString(
                    R.string.cloud_library_error_provider_unavailable,
                    provider.displayName,
                ))
            } else {
                source.resolveStreamUrl(apiKey).fold(
                    onSuccess = { items -> WelveLixProviderState(provider = provider, items = items) },
                    onFailure = { error -> WelveLixProviderState(provider = provider, errorMessage = error.message) },
                )
            }
        })
    }

    suspend fun resolveLibraryItem(item: WelveLixItem, file: WelveLixFile): ResolveResult {
        if (!file.playable) return ResolveResult.Skip
        val state = dataStore.settings.first()
        if (!state.welveLixEnabled) return ResolveResult.ErrorResult(context.getString(R.string.cloud_library_error_disabled))
        // The account check comes before the source lookup, so a missing credential reports
        // AccountMissing rather than a generic error.
        val token = AddonRegistry.credentials(state).firstOrNull { it.provider.id == item.providerId }?.apiKey
            ?: return ResolveResult.AccountMissing
        val source = providers.firstOrNull { it.provider.id == item.providerId } ?: return ResolveResult.ErrorResult()
        return source.resolveFileStream(token, item, file)
    }
}
