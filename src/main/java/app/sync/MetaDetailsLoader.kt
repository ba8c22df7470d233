/*
 * Builds suspend blocks that fetch metadata for a details screen, and the caller runs each one in
 * its own coroutine scope. Each factory only captures its arguments, and nothing is requested
 * until the returned block is invoked. Most blocks hand their result back to the caller.
 * loadCollection instead writes its result into the view model's state flow. The parallel blocks
 * start children with async in the receiver scope, so awaiting fails as soon as one child throws.
 */
package app.sync

import android.util.Log
import app.addon.CatalogEntry
import app.addon.CatalogRequest
import app.addon.CatalogSource
import app.catalog.applyItemFilter
import app.ui.detail.MetaDetailsViewModel
import app.filter.buildItemFilter
import app.release.isUnreleased
import app.repository.CatalogRepository
import app.screen.ScreenLocation
import app.tmdb.TmdbCollection
import app.tmdb.TmdbService
import com.sysalin.tv.domain.model.TmdbSettings
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

object MetaDetailsLoader {
    private const val TAG = "MetaDetailsViewModel"

    // Fetches series meta while holding a permit; any failure is ignored.
    fun prefetchSeries(
        semaphore: Semaphore,
        fetcher: MetaFetcher,
        id: String,
    ): suspend CoroutineScope.() -> Unit = {
        try {
            // withPermit caps how many prefetches run at once at the semaphore's permit count, and
            // it releases the permit even when fetch throws.
            semaphore.withPermit {
                fetcher.fetch(id, "series")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The authorization value is supplied each time the block is called, while the list owner is
     * always "me". Blank sort values are sent as null, so "  " for sortBy becomes null.
     */
    fun userListItemsRequest(
        service: TraktListService,
        listId: String,
        itemType: String,
        page: Int,
        sortBy: String?,
        sortHow: String?,
    ): suspend (String) -> Any? = { authorization ->
        service.api.getUserListItems(
            authorization,
            "me",
            listId,
            itemType,
            page = page,
            sortBy = sortBy?.takeUnless { it.isBlank() },
            sortHow = sortHow?.takeUnless { it.isBlank() },
        )
    }

    // Runs both TMDB requests in parallel and pairs their results.
    fun loadDetailsAndCredits(
        tmdbService: TmdbService,
        tmdbId: Int,
        mediaType: String,
    ): suspend CoroutineScope.() -> Pair<Any?, Any?> = {
        val details = async { tmdbService.fetchDetails(tmdbId, mediaType) }
        val credits = async { tmdbService.fetchCredits(tmdbId, mediaType) }
        Pair(details.await(), credits.await())
    }

    fun loadCollection(
        tmdbSettings: TmdbSettings,
        metaViewModel: MetaDetailsViewModel,
        collectionId: Int,
        fallbackName: String,
    ): suspend CoroutineScope.() -> Unit = {
        val uiState = metaViewModel._uiState
        val preferences = metaViewModel.layoutPreferences
        if (!tmdbSettings.enabled || !tmdbSettings.useCollections) {
            // Clearing both fields keeps an earlier collection from staying visible after TMDB or
            // collections are turned off.
            uiState.update { it.copy(collectionItems = emptyList(), collectionName = null) }
        } else {
            val collection = runCatching {
                metaViewModel.tmdbService.getCollection(collectionId, tmdbSettings.language)
            }.getOrElse { error ->
                Log.w(TAG, "Failed to load collection $collectionId: ${error.message}")
                // A failed lookup logs a warning and continues with a nameless, empty collection,
                // so the screen shows no items under fallbackName.
                TmdbCollection(null, emptyList())
            }
            // first() takes the current preference values once and does not keep observing them.
            val filterMode = preferences.itemFilterMode.first()
            val filterKeys = preferences.itemFilterKeys.first()
            val parts = if (metaViewModel.hideUnreleasedContent) {
                // Reading the date once means every part is checked against the same day.
                val today = LocalDate.now()
                collection.parts.filter { !isUnreleased(it, today) }
            } else {
                collection.parts
            }
            // Unreleased parts are dropped before the user's item filter is applied for the
            // DETAILS location.
            val items = applyItemFilter(buildItemFilter(filterMode, ScreenLocation.DETAILS, filterKeys), parts)
            uiState.update {
                // A collection with no name, including the fallback after a failure, is labelled
                // with fallbackName.
                it.copy(collectionItems = items, collectionName = collection.name ?: fallbackName)
            }
        }
    }

    // Loads every entry in parallel and merges the results into one list.
    fun loadAllEntries(
        entries: List<CatalogEntry>,
        repository: CatalogRepository,
        source: CatalogSource,
        request: CatalogRequest,
        query: String,
        page: Int,
    ): suspend CoroutineScope.() -> List<Any?> = {
        entries.map { entry ->
            async { repository.loadEntry(source, entry, request, query, page) }
        }.awaitAll().flatten()
    }
}
