/*
 * Holds the home screen's catalog state on HomeViewModel and loads the catalogs that fill it.
 * onAddonsChanged compares a signature of the enabled addons, cancels running loads, clears the
 * caches, raises catalogRequestStamp, lays out the row order in rowList with updateCatalogOrder
 * and then starts one loadCatalog per row. Rows arrive through updateCatalogRow, which stores them
 * in rowCache and keeps rowOrderCache (item id to row keys) in step for findMetaPreview. The row
 * caches and rowList are read and written under lock, while the launched jobs in seenKeys are
 * guarded by seenKeys itself. Results of loads started before the latest stamp are dropped.
 */
package app.home

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.catalogRowLegacyKey
import com.sysalin.tv.domain.model.catalogTypeKey
import com.sysalin.tv.domain.model.nextCatalogSkip
import com.sysalin.tv.domain.model.stableKey
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.fetch.AddonResult
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import com.sysalin.tv.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onEach
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Keeps the item id -> row keys index in step with a replaced row.
fun HomeViewModel.updateMetaIndex(
    rowKey: String,
    oldRow: CatalogRow?,
    newRow: CatalogRow?
) {
    // Here rowOrderCache is the item id to row keys index; the callers shown run this inside lock.
    val index = rowOrderCache
    // Each item of the old row loses this row key, and an id left with no rows is dropped so the
    // index never lists rows that no longer hold it.
    oldRow?.items?.forEach { item ->
        val set = index[item.id] ?: return@forEach
        set.remove(rowKey)
        if (set.isEmpty()) {
            index.remove(item.id)
        }
    }
    // A linked set keeps row keys in the order they were first added, which is the order
    // findMetaPreview searches them in.
    newRow?.items?.forEach { item ->
        index.getOrPut(item.id) { linkedSetOf() }.add(rowKey)
    }
}

fun HomeViewModel.updateCatalogRow(rowKey: String, row: CatalogRow) {
    synchronized(lock) {
        val previous = rowCache[rowKey]
        val existingItems = previous?.items
        // When a row is replaced, ratings already fetched for an item are kept if the new copy has
        // none. For example, an item "a" that earlier had ratings with imdb 7.5 comes back without
        // ratings and is stored with imdbRating 7.5f and the old ratings and order.
        val enrichedRow = if (previous != null && existingItems != null) {
            val byId = existingItems.associateBy { it.id }
            val merged = row.items.map { item ->
                val prev = byId[item.id]
                val prevRatings = prev?.privaViaRatings
                if (prev != null && prevRatings != null && item.privaViaRatings == null) {
                    item.copy(
                        imdbRating = prevRatings.imdb?.toFloat() ?: item.imdbRating,
                        privaViaRatings = prevRatings,
                        privaViaRatingOrder = prev.privaViaRatingOrder
                    )
                } else {
                    item
                }
            }
            if (merged === row.items) row else row.copy(items = merged)
        } else {
            row
        }
        // The cache is written before the index is updated, and both happen under lock, so readers
        // never see one without the other.
        rowCache[rowKey] = enrichedRow
        updateMetaIndex(rowKey, previous, enrichedRow)
    }
}

fun HomeViewModel.getCatalogRow(rowKey: String): CatalogRow? {
    synchronized(lock) {
        return rowCache[rowKey]
    }
}

fun HomeViewModel.findMetaPreview(itemId: String): MetaPreview? {
    synchronized(lock) {
        // The key list is copied so the loop below does not iterate the live set.
        val rowKeys = rowOrderCache[itemId]?.toList().orEmpty()
        val rows = buildList {
            rowKeys.forEach { key ->
                rowCache[key]?.let { add(it) }
            }
        }
        // The row whose stableKey matches activeHomeKey is searched first, so the item's copy in
        // the active row wins. That row appears twice in the list, which does no harm because the
        // first match returns.
        val orderedRows = buildList {
            activeHomeKey?.let { key ->
                rows.find { it.stableKey() == key }?.let { add(it) }
            }
            addAll(rows)
        }
        for (row in orderedRows) {
            val match = row.items.find { it.id == itemId }
            if (match != null) return match
        }
        return null
    }
}

/**
 * Returns the first standalone four-digit year from 1900 to 2099. "Released 2019-05" gives "2019",
 * while "12019" gives null because no word boundary precedes "2019".
 */
fun HomeViewModel.extractYear(text: String?): String? {
    if (text.isNullOrBlank()) return null
    return Regex("\\b(19|20)\\d{2}\\b").find(text)?.value
}

fun HomeViewModel.cancelJobs() {
    // The jobs are copied and the set is cleared under its own monitor, and cancellation runs
    // outside it.
    val jobs = synchronized(seenKeys) {
        val all = seenKeys.toList()
        seenKeys.clear()
        all
    }
    jobs.forEach { it.cancel() }
}

fun HomeViewModel.catalogRowKey(
    addonId: String,
    type: String,
    catalogId: String
) =
    catalogRowLegacyKey(addonId, type, catalogId)

fun HomeViewModel.clearCaches() {
    synchronized(lock) {
        rowCache.clear()
        rowOrderCache.clear()
        scrollAnchors.clear()
        pendingCatalogs.clear()
        pendingRowList.clear()
    }
    // requestedKeys is cleared outside lock, unlike the caches above.
    requestedKeys.clear()
}

fun HomeViewModel.catalogSignature(addons: List<Addon>): String {
    // Builds one entry per catalog that repeats every addon field, so a change to any addon or
    // catalog setting changes the signature. Addons without catalogs add nothing.
    val catalogEntries = addons.flatMap { addon ->
        addon.catalogs.map { catalog ->
            listOf(
                addon.id,
                addon.baseUrl,
                addon.version,
                addon.configVersion?.toString().orEmpty(),
                addon.manifestLanguage.orEmpty(),
                addon.rawTypes.joinToString("|"),
                addon.resources.joinToString("|") { resource ->
                    "${resource.name}:${resource.types.joinToString(",")}:${resource.idPrefixes.joinToString(",")}"
                },
                addon.idPrefixes.joinToString("|"),
                catalog.apiType,
                catalog.id,
                catalog.name,
                catalog.showInHome.toString(),
                catalog.hasExplicitShowInHome.toString(),
                catalog.pageSize?.toString().orEmpty(),
                catalog.extraSupported.joinToString("|"),
                catalog.extraRequired.joinToString("|"),
                catalog.extra.joinToString(";") { extra ->
                    "${extra.name}:${extra.isRequired}:${extra.options.orEmpty().joinToString(",")}"
                }
            ).joinToString("|")
        }
    }
    // Sorting makes the signature independent of addon and catalog order. The part after "::" adds
    // visibleKeys, so a change in catalog selection also counts as a change.
    return catalogEntries.sorted().joinToString(",") + "::" +
        visibleKeys.asSequence().sorted().joinToString(",")
}

fun HomeViewModel.updateCatalogOrder(addons: List<Addon>) {
    val addonCatalogRowKeys = mutableListOf<String>()
    // Collects the keys of catalogs that are visible on home and not matched by isCatalogSelected,
    // in addon order. A repeated key keeps its first position.
    addons.forEach { addon ->
        val addonOrZero = addon.catalogs.filter { catalog ->
            catalog.isVisibleOnHome() && !isCatalogSelected(
                addon.baseUrl,
                addon.id,
                catalog.apiType,
                catalog.id,
                catalog.name,
            )
        }
        addonOrZero.forEach { catalog ->
            val key = catalogRowKey(addon.id, catalog.apiType, catalog.id)
            if (!addonCatalogRowKeys.contains(key)) {
                addonCatalogRowKeys += key
            }
        }
    }
    // Collection rows come from rowsSnapshot2 and are told apart by the "collection_" prefix.
    val collectionRowKeys = rowsSnapshot2.map { "collection_${it.id}" }
    val addonCollectionKeys = (addonCatalogRowKeys + collectionRowKeys).toSet()
    // With isPaused set, the saved order in pendingRows is merged with the addon order instead of
    // replacing it.
    if (isPaused) {
        val pendingOrder = pendingRows
            .filter { it in addonCollectionKeys }
            .distinct()
            .toList()
        val pendingCollectionKeys = collectionRowKeys.toSet()

        if (pendingOrder.isNotEmpty()) {
            val merged = mutableListOf<String>()
            var pendingIndex = 0
            // A saved addon key also pulls in every addon key before it that has not been placed
            // yet. Tracing addon keys [A1, A2, A3, B1] and saved [A3, collection_x, A1]: A3 adds
            // A1, A2, A3 and sets pendingIndex to 3, collection_x is added, and A1 adds nothing.
            // B1 follows later, giving [A1, A2, A3, collection_x, B1].
            pendingOrder.forEach { key ->
                if (key in pendingCollectionKeys) {
                    merged.add(key)
                } else {
                    val packIndex = addonCatalogRowKeys.indexOf(key)
                    if (packIndex >= 0) {
                        for (i in pendingIndex..packIndex) {
                            val r = addonCatalogRowKeys[i]
                            if (r !in merged) merged.add(r)
                        }
                        pendingIndex = maxOf(pendingIndex, packIndex + 1)
                    }
                }
            }

            // Addon keys after the last placed one, then the collections that were not saved, go
            // at the end.
            for (i in pendingIndex until addonCatalogRowKeys.size) {
                val key = addonCatalogRowKeys[i]
                if (key !in merged) merged.add(key)
            }
            collectionRowKeys.forEach { key ->
                if (key !in merged) merged.add(key)
            }

            // Maps every catalog of the given addons to its addon id, hidden ones included.
            val keyToAddon = mutableMapOf<String, String>()
            addons.forEach { addon ->
                addon.catalogs.forEach { catalog ->
                    keyToAddon[catalogRowLegacyKey(addon.id, catalog.apiType, catalog.id)] = addon.id
                }
            }

            // A collection row sitting between two rows of the same addon is moved past that addon's rows;
            // passes repeat until nothing moves.
            val reordered = merged.toMutableList()
            var iterations = 0
            // A move resets iterations to 0, so this outer loop ends only after a pass that moves
            // nothing.
            while (iterations < 1) {
                iterations++
                var ci = 0
                while (ci < reordered.size) {
                    val item = reordered[ci]
                    if (!item.startsWith("collection_")) {
                        ci++
                        continue
                    }
                    var prevAddon: String? = null
                    for (j in ci - 1 downTo 0) {
                        if (!reordered[j].startsWith("collection_")) {
                            prevAddon = keyToAddon[reordered[j]]
                            break
                        }
                    }
                    var nextAddon: String? = null
                    for (j in ci + 1 until reordered.size) {
                        if (!reordered[j].startsWith("collection_")) {
                            nextAddon = keyToAddon[reordered[j]]
                            break
                        }
                    }
                    // With [A1, collection_x, A2, B1], x sits between two rows of addon A. It is
                    // removed, insertAt advances past A2 and stops at B1, and the result is [A1,
                    // A2, collection_x, B1].
                    if (prevAddon != null && nextAddon != null && prevAddon == nextAddon) {
                        reordered.removeAt(ci)
                        var insertAt = ci
                        // The scan also stops at the next collection row.
                        while (insertAt < reordered.size && !reordered[insertAt].startsWith("collection_")) {
                            if (keyToAddon[reordered[insertAt]] != prevAddon) break
                            insertAt++
                        }
                        reordered.add(insertAt, item)
                        if (insertAt != ci) iterations = 0
                    }
                    ci++
                }
            }

            synchronized(lock) {
                rowList.clear()
                rowList.addAll(reordered)
            }
        } else {
            synchronized(lock) {
                rowList.clear()
                rowList.addAll(addonCatalogRowKeys + collectionRowKeys)
            }
        }
    } else {
        // Not paused: saved keys that still exist come first in their saved order, then new addon
        // rows, then new collection rows.
        val orderedKeys = pendingRows
            .filter { it in addonCollectionKeys }
            .distinct()
            .toList()
        val orderedSet = orderedKeys.toSet()
        val unorderedAddon = addonCatalogRowKeys.filter { it !in orderedSet }
        val unorderedCollection = collectionRowKeys.filter { it !in orderedSet }
        val newRowOrder = orderedKeys + unorderedAddon + unorderedCollection
        synchronized(lock) {
            rowList.clear()
            rowList.addAll(newRowOrder)
        }
    }
}

/**
 * Matches either of two key forms: baseUrl, type key, catalog id and name joined with "_", or the
 * catalogRowKey form.
 */
fun HomeViewModel.isCatalogSelected(
    addonBaseUrl: String,
    addonId: String,
    type: String,
    catalogId: String,
    catalogName: String
): Boolean =
    visibleKeys.contains(
        listOf(
            addonBaseUrl,
            catalogTypeKey(type),
            catalogId,
        ).joinToString("_") + "_" + catalogName
    ) ||
        visibleKeys.contains(catalogRowKey(addonId, type, catalogId))

/**
 * Search-only catalogs never show, an explicit showInHome flag decides when present, and otherwise
 * the catalog shows.
 */
fun CatalogDescriptor.isVisibleOnHome() = when {
    isSearchOnlyCatalog -> false
    hasExplicitShowInHome -> showInHome
    else -> true
}

fun HomeViewModel.hasHomeRows(): Boolean =
    synchronized(lock) { rowList.isNotEmpty() }

fun HomeViewModel.hasCatalogRows(): Boolean =
    synchronized(lock) { rowCache.isNotEmpty() }

fun HomeViewModel.isHomeRowsEmpty(): Boolean =
    synchronized(lock) { rowList.isEmpty() }

/**
 * The installed addons changed: the rows are rebuilt from the enabled ones. An unchanged catalog
 * signature keeps the rows unless [force] (a retry) asks for a new load; otherwise the earlier loads are cancelled, the row order is worked
 * out again and each shown catalog loads its first page under a new request stamp.
 */
fun HomeViewModel.onAddonsChanged(addons: List<Addon>, force: Boolean = false) {
    val enabled = addons.filter { it.enabled }
    // Same enabled list with rows already built and no force means there is nothing to do.
    if (!force && enabled == rowsSnapshot && hasHomeRows()) return
    val changed = force || catalogSignature(enabled) != catalogSignature(rowsSnapshot) || !hasHomeRows()
    // The snapshot is updated even when only non-signature details changed and nothing is
    // reloaded.
    rowsSnapshot = enabled
    if (!changed) return
    cancelJobs()
    clearCaches()
    lastLoadError = null
    // Loads started earlier carry the old stamp, so raising it makes their late results be
    // dropped.
    val stamp = ++catalogRequestStamp
    updateCatalogOrder(enabled)
    // Only catalogs that updateCatalogOrder placed into rowList are loaded, and each row key is
    // loaded once.
    val toLoad = enabled.flatMap { addon ->
        addon.catalogs.filter { it.isVisibleOnHome() }.map { addon to it }
    }.filter { (addon, catalog) -> catalogRowKey(addon.id, catalog.apiType, catalog.id) in rowList }
        .distinctBy { (addon, catalog) -> catalogRowKey(addon.id, catalog.apiType, catalog.id) }
    // No enabled addons and no loadable catalog get different messages; the text is null when
    // context is null.
    val error = when {
        enabled.isEmpty() -> R.string.home_empty_no_sources_title
        toLoad.isEmpty() -> R.string.home_error_no_catalog_addons
        else -> null
    }
    // activeRequests counts down as loads report, and isLoadingCatalog turns off at zero.
    activeRequests = toLoad.size
    isLoadingCatalog = toLoad.isNotEmpty()
    _uiState.update {
        it.copy(catalogRows = emptyList(), isLoading = toLoad.isNotEmpty(), error = error?.let { id -> context?.getString(id) })
    }
    toLoad.forEach { (addon, catalog) ->
        if (requestedKeys.add(catalogRowKey(addon.id, catalog.apiType, catalog.id))) {
            loadCatalog(addon, catalog, stamp, append = false, refresh = false, force = false)
        }
    }
    restartSyncJob()
}

/**
 * Loads the first page of one catalog into its row through
 * CatalogRefreshCollector: a result of a superseded load (the stamp has moved on) is dropped; the
 * request counts as done once, on its first result or failure. A failure's message is kept for the
 * error shown when every catalog failed (lastLoadError).
 */
fun HomeViewModel.loadCatalog(
    addon: Addon,
    catalog: CatalogDescriptor,
    requestStamp: Long,
    append: Boolean,
    refresh: Boolean,
    force: Boolean,
) {
    val key = catalogRowKey(addon.id, catalog.apiType, catalog.id)
    val job = viewModelScope.launch {
        val flow = catalogPage(addon, catalog, 0)
        // A null flow means there is no catalog repository, so the request is counted as finished
        // here instead of by the collector.
        if (flow == null) {
            Log.w("HomeViewModel", "Home catalog not loaded (no catalog source) catalogId=${catalog.id}")
            synchronized(lock) { pendingRowList.removeAll { it.first == key } }
            activeRequests = (activeRequests - 1).coerceAtLeast(0)
            if (activeRequests == 0) isLoadingCatalog = false
            restartSyncJob()
            return@launch
        }
        // A failure message is recorded only while this load's stamp is still current.
        flow.onEach { if (it is ErrorResult && requestStamp == catalogRequestStamp) lastLoadError = it.message }
            .collect(CatalogRefreshCollector(requestStamp, this@loadCatalog, addon, catalog, refresh, force, append, Ref.BooleanRef()))
    }
    // The job is registered so cancelJobs can stop it when the addons change.
    synchronized(seenKeys) { seenKeys += job }
}

/**
 * Loads the page after [shown]'s loaded items and appends its new items to the row (items it
 * already holds are not repeated); the page decides whether more follow. A failed page leaves the
 * row as it was.
 */
suspend fun HomeViewModel.loadNextPage(shown: CatalogRow) {
    // An addon or catalog missing from the current snapshot ends the call quietly.
    val addon = rowsSnapshot.firstOrNull { it.id == shown.addonId } ?: return
    val catalog = addon.catalogs.firstOrNull { it.id == shown.catalogId && it.apiType == shown.apiType } ?: return
    val key = catalogRowKey(addon.id, catalog.apiType, catalog.id)
    // The stamp is read before suspending; if onAddonsChanged runs meanwhile, the page is
    // discarded.
    val stamp = catalogRequestStamp
    // The skip comes from the cached row when there is one, since it may hold more items than
    // shown.
    val flow = catalogPage(addon, catalog, (getCatalogRow(key) ?: shown).nextCatalogSkip()) ?: return
    // Results other than success or error are passed over; a flow that ends without either yields
    // null and nothing changes.
    val result = flow.firstOrNull { it is CatalogSuccess || it is ErrorResult }
    if (result !is CatalogSuccess || stamp != catalogRequestStamp) return
    // The row is read again after the suspension, so items stored in the meantime are kept.
    val row = getCatalogRow(key) ?: return
    val known = row.items.mapTo(HashSet()) { it.id }
    val page = result.data
    // The page's fields replace the row's, while the items are the old ones plus unseen ids. Row
    // [a, b] with page [b, c] becomes [a, b, c].
    updateCatalogRow(key, page.copy(items = row.items + page.items.filter { it.id !in known }))
    restartSyncJob()
}

/** One page of [catalog] from [skip] on, as the catalog repository loads it; null without one. */
@Suppress("UNCHECKED_CAST")
private fun HomeViewModel.catalogPage(addon: Addon, catalog: CatalogDescriptor, skip: Int): Flow<AddonResult<CatalogRow>>? =
    catalogRepository?.fetchCatalog(
        addon.baseUrl, addon.id, addon.name, catalog.id, catalog.name, catalog.apiType, skip,
        catalog.skipStep(), catalog.supportsExtra("skip"),
    ) as Flow<AddonResult<CatalogRow>>?
