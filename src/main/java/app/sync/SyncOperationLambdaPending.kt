/*
 * Suspending helpers that each carry out one remote call or one stored-settings write. The Trakt
 * list helpers run a TraktListCall through the store's detail loader and throw
 * IllegalStateException with a localized message when there is no response or the status fails.
 * The Bellebex and list-order helpers run their edit blocks inside AppHelpers.runInTransaction on
 * the owning data store, and the two push helpers call a named Postgrest RPC with the payload.
 * fetchOutcome turns a failed state read into a failure result, and runIoWork moves its block onto
 * the IO dispatcher.
 */
package app.sync

import app.async.AppHelpers
import ui.catalog2.ServerCatalogViewModel
import app.sync5.ServerItemId
import app.sync5.StreamResolver
import app.cloud.CollectionSyncRepository
import app.cloud.HomeCatalogSettingsSyncRepository
import app.cloud.PluginSyncRepository
import app.cloud.ProviderCredentialsSyncRepository
import app.bellebex.AddonRegistry
import app.network.ApiResponse
import app.prefs.PreferenceEditBlock
import app.settings.AddonRepository
import app.settings.PrivaViaViewModel
import app.settings.ToggleBellebexEnabled
import app.store.HttpOutcome
import app.store.StateStore
import app.subtitle.AppDispatchers
import app.subtitle.IoWorkBlock
import app.trakt.TraktListCall
import com.sysalin.tv.R
import com.sysalin.tv.data.local.BellebexRepository
import com.sysalin.tv.data.local.LibraryWriteBlock
import com.sysalin.tv.data.local.PrivaViaSettingsDataStore
import com.sysalin.tv.data.local.PreferencesUpdateLambda
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.BellebexStreamPreferences
import com.sysalin.tv.domain.model.nextCatalogSkip
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject

suspend fun deleteTraktList(
    store: PersistentStore,
    listName: String,
) {
    // A null response throws the generic request-failed message before any status is checked.
    val response = store.detailLoader.execute(TraktListCall(4, store, listName, null)) as ApiResponse?
        ?: throw IllegalStateException(store.context.getString(R.string.trakt_library_error_request_failed))
    val httpResponse = response.httpResponse
    // Trakt answers a successful delete with 204 No Content
    if (!httpResponse.isSuccessful && httpResponse.code != 204) {
        val code = httpResponse.code
        // errorMessage gets the status code together with the delete-specific fallback text.
        val message = store.errorMessage(code, store.context.getString(R.string.trakt_library_error_delete_list_failed))
        throw IllegalStateException(message)
    }
}

suspend fun reorderTraktLists(
    store: PersistentStore,
    traktIds: java.util.ArrayList<String>,
) {
    val response = store.detailLoader.execute(TraktListCall(5, store, traktIds, null)) as ApiResponse?
        ?: throw IllegalStateException(store.context.getString(R.string.trakt_library_error_request_failed))
    val httpResponse = response.httpResponse
    // Only an isSuccessful status counts as success here; every other code throws with the
    // reorder-specific fallback.
    if (!httpResponse.isSuccessful) {
        val code = httpResponse.code
        val message = store.errorMessage(code, store.context.getString(R.string.trakt_library_error_reorder_lists_failed))
        throw IllegalStateException(message)
    }
}

suspend fun runIoWork(
    first: String,
    second: String,
) = withContext(AppDispatchers.io, IoWorkBlock(1, first, second, null))

suspend fun updateBellebexEnabled(
    addonRepository: AddonRepository,
    toggle: ToggleBellebexEnabled,
) {
    val bellebexRepository = addonRepository.bellebexRepository
    val enabled = toggle.enabled
    // The enabled flag is written through the bellebex repository's data store, not the addon
    // repository's.
    AppHelpers.runInTransaction(
        BellebexRepository.dataStoreOf(bellebexRepository),
        LibraryWriteBlock(bellebexRepository, enabled, null, 1),
    )
}

suspend fun updateBellebexProvider(
    addonRepository: AddonRepository,
    id: String,
) {
    val bellebexRepository = addonRepository.bellebexRepository
    val provider = AddonRegistry.findProvider(id)
    // An id that AddonRegistry does not find is written as an empty string instead of being
    // rejected.
    val providerId = provider?.id ?: ""
    AppHelpers.runInTransaction(
        BellebexRepository.dataStoreOf(bellebexRepository),
        PreferenceEditBlock(13, bellebexRepository, providerId, null),
    )
}

suspend fun updateBellebexPreferences(
    addonRepository: AddonRepository,
    preferences: BellebexStreamPreferences,
) {
    val bellebexRepository = addonRepository.bellebexRepository
    AppHelpers.runInTransaction(
        BellebexRepository.dataStoreOf(bellebexRepository),
        PreferenceEditBlock(14, bellebexRepository, preferences, null),
    )
}

suspend fun updateListOrder(
    privaViaViewModel: PrivaViaViewModel,
    ids: List<String>,
) {
    // The ids are written in the order given, through the view model's settings data store.
    val listStore = privaViaViewModel.dataStore
    AppHelpers.runInTransaction(
        PrivaViaSettingsDataStore.dataStoreOf(listStore),
        PreferencesUpdateLambda(0, listStore, ids, null),
    )
}

suspend fun pushHomeCatalogSettings(
    repository: HomeCatalogSettingsSyncRepository,
    payload: JsonObject,
) = repository.postgrest.rpc("sync_push_home_catalog_settings", payload)

suspend fun pushPlugins(
    repository: PluginSyncRepository,
    payload: JsonObject,
) = repository.postgrest.rpc("sync_push_plugins", payload)

// Reads the current state; a read failure becomes a failed result tagged with the coordinator's version.
suspend fun fetchOutcome(store: StateStore): Pair<HttpOutcome, Boolean> {
    val outcome: HttpOutcome = try {
        StateStore.readState(store, true)
    } catch (e: Throwable) {
        // Catching Throwable also catches coroutine cancellation, which then comes back as a
        // failed result.
        HttpOutcome.FailedResult(e, store.coordinator.version())
    }
    // The Boolean is always true, whether the read succeeded or failed.
    return outcome to true
}
