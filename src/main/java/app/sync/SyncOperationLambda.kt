/*
 * Wraps a few remote calls as suspend functions: three push functions send a JSON payload to a
 * named remote procedure through the given object's postgrest client, and two others delegate
 * catalog row loading and stream fetching. Each returns whatever the underlying call returns, with
 * no added checks or error handling.
 */
package app.sync

import app.sync2.ProfileRepository as ProviderCredentialsSyncRepository
import app.sync2.RemoteSyncClient as AddonSyncRepository
import app.sync2.SyncManager as CollectionSyncRepository
import app.sync5.ServerItemId
import app.sync5.StreamResolver
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.nextCatalogSkip
import kotlinx.serialization.json.JsonObject
import ui.catalog2.ServerCatalogViewModel

suspend fun pushCollections(
    repository: CollectionSyncRepository,
    payload: JsonObject,
) = repository.postgrest.rpc("sync_push_collections", payload)

suspend fun pushAddons(
    repository: AddonSyncRepository,
    payload: JsonObject,
) = repository.postgrest.rpc("sync_push_addons", payload)

suspend fun pushProviderCredentials(
    repository: ProviderCredentialsSyncRepository,
    payload: JsonObject,
) = repository.postgrest.rpc("sync_push_provider_credentials", payload)

/**
 * The skip offset is computed from the row itself by nextCatalogSkip and passed in with it.
 */
suspend fun loadCatalogRow(viewModel: ServerCatalogViewModel, row: CatalogRow) =
    viewModel.serverCatalog.loadRow(row, row.nextCatalogSkip())

suspend fun fetchResolverStreams(resolver: StreamResolver, catalogId: ServerItemId) =
    resolver.fetchStreams(catalogId)
