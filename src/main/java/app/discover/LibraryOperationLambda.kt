package app.discover

import android.util.Log
import app.privavia.AccountScope
import app.privavia.HttpMethod2
import app.privavia.JsonParser
import app.privavia.ListParseException
import app.privavia.PrivaViaRepository
import app.privavia.PrivaViaState
import app.poster.CatalogSourceType
import app.sync5.PendingRequest
import app.sync5.ServerConnection
import app.sync5.ServerLibrary
import app.sync5.ServerMatcher
import app.sync5.TitleIndex
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.skipStep
import com.sysalin.tv.domain.model.supportsExtra
import java.util.concurrent.CancellationException

/**
 * Runs the search query against one addon catalog and hands every emission
 * to the search results collector.
 */
internal suspend fun CatalogViewModel.searchAddonCatalog(
    addon: Addon,
    catalog: CatalogDescriptor,
    query: String,
    requestId: Long,
) {
    // The search always requests offset 0 and passes along the catalog's skip step and skip
    // support.
    val supportsSkip = catalog.supportsExtra("skip")
    val skipStep = catalog.skipStep()
    catalogRepository.getCatalog(
        addon.baseUrl,
        addon.id,
        addon.displayName,
        catalog.id,
        catalog.name,
        catalog.apiType,
        0,
        skipStep,
        mapOf("search" to query),
        supportsSkip,
        CatalogSourceType.SEARCH,
    ).collect(SearchResultsCollector(this, requestId, query, addon, catalog))
}

/**
 * Deletes a static list on the server and returns the state without it.
 * A 204 is taken as success; any other reply must confirm the deleted id.
 */
internal suspend fun PrivaViaRepository.deleteStaticList(
    state: PrivaViaState,
    listId: Long,
    scope: AccountScope,
    listKey: String,
): PrivaViaState {
    // Fails before any network call if the list is no longer in the given state.
    if (state.lists.none { it.id == listId }) {
        throw IllegalArgumentException("This static list is no longer available")
    }

    val response = client.request(HttpMethod2.DELETE, "/lists/$listId", emptyMap(), "", scope, emptySet())
    // A non-204 reply must parse as a JSON object with success true and an id equal to listId.
    // Otherwise ListParseException is thrown and the returned state is never built.
    if (response.code != 204) {
        val json = JsonParser.asObject(JsonParser.parseElement(response.body))
        if (JsonParser.readBoolean("success", json) != true) {
            throw ListParseException()
        }
        val id = JsonParser.readLong(json, "id")
        if (id == null || id != listId) {
            throw ListParseException()
        }
    }

    // Drops the list plus its items and titles stored under listKey; other lists are left as they
    // were.
    return state.copy(
        lists = state.lists.filter { it.id != listId },
        itemsByList = state.itemsByList - listKey,
        titlesByList = state.titlesByList - listKey,
    )
}

/**
 * Builds the title index for one server library and completes the pending
 * request with it, or with the failure.
 */
internal suspend fun ServerMatcher.indexServerLibrary(
    server: ServerConnection,
    library: ServerLibrary,
    startedAt: Long,
    pending: PendingRequest,
) {
    try {
        val items = indexLibrary(server, library)
        Log.i(
            "ServerMatcher",
            "Indexed ${items.size} items in ${server.name} library ${library.name} in " +
                "${System.currentTimeMillis() - startedAt}ms",
        )
        pending.deferred.complete(TitleIndex(items))
    } catch (e: Throwable) {
        // The request is marked failed and its deferred completed before anything is rethrown, so
        // waiters are released even on cancellation.
        pending.failed = true
        pending.deferred.completeExceptionally(e)
        // Cancellation is rethrown so the coroutine still cancels; every other failure is only
        // logged.
        if (e is CancellationException) {
            throw e
        }
        Log.w("ServerMatcher", "Indexing ${server.name} library ${library.name} failed", e)
    }
}
