/*
 * Runs one suspend transform that receives a collector and an upstream value; which body runs is
 * fixed at construction by an integer case number, together with one captured object. Cases 1 to 4
 * treat the upstream value as a profile id, cast the captured object to a repository or a
 * function, and forward every value of that profile's flow to the collector. Case 5 turns a list
 * of profiles into one combined flow of their theme settings. Case 6 takes a six-element array of
 * addons, collections and saved settings, and emits one ordered list of catalog rows for each
 * array.
 */
package app.sync

import com.sysalin.tv.data.local.SearchHistoryDataStore
import com.sysalin.tv.data.local.AmbientSettingsRepository
import com.sysalin.tv.data.local.BooleanMappedFlow
import com.sysalin.tv.data.local.CombinedSettingsFlow
import com.sysalin.tv.data.local.EpisodeShuffleRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import app.ui.profile.CombinedFlow
import app.catalog.CatalogCandidate
import app.catalog.CatalogOrderItem
import app.settings.UiUtils
import com.sysalin.tv.domain.model.Addon
import kotlin.coroutines.Continuation
import util2.HashCombiner
import app.ui.profile.ProfileViewModel
import com.sysalin.tv.domain.model.UserProfile

/**
 * Flow transform shared by several repositories and view models. [caseId]
 * selects which body runs; [captured] holds the outer state that body uses.
 */
@Suppress("UNCHECKED_CAST")
class CombinedFlowLambda(
    private val caseId: Int,
    private val captured: Any?,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    /** The form lowered callers build as a combine transform: (caseId, captured, completion). */
    constructor(caseId: Int, captured: Any?, completion: Continuation<*>?) : this(caseId, captured)

    /**
     * Dispatches on caseId. Each branch first casts captured and value to the types it expects, so
     * pairing a case with the wrong captured object fails with ClassCastException before anything
     * is emitted.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        when (caseId) {
            // AmbientSettingsRepository
            1 -> {
                val repo = captured as AmbientSettingsRepository
                val profileId = value as Int
                // Each profile has its own store named "ambient_mode_settings"; its raw data is
                // wrapped with the repository and mode 0, and emitAll suspends here for as long as
                // that wrapped flow keeps emitting.
                val raw = repo.factory.dataStoreFor(profileId, "ambient_mode_settings").data
                collector.emitAll(CombinedSettingsFlow(raw, repo, 0))
            }
            // SearchHistoryDataStore (the search screen's recent queries)
            4 -> {
                val repo = captured as SearchHistoryDataStore
                val profileId = value as Int
                // Follows the same pattern as case 1, but reads the "search_history" store and
                // wraps it with mode 3.
                val raw = repo.storeProvider.dataStoreFor(profileId, "search_history").data
                collector.emitAll(CombinedSettingsFlow(raw, repo, 3))
            }
            // ProfileViewModel: theme settings of every profile
            5 -> {
                val profiles = value as List<UserProfile>
                // An empty profile list is answered with one empty map rather than a combination
                // over zero flows, so collectors still receive a value.
                val result = if (profiles.isEmpty()) {
                    flowOf(emptyMap<String, Boolean>())
                } else {
                    val flows = profiles.map<UserProfile, Flow<*>> { profile ->
                        val repo = (captured as ProfileViewModel).repo
                        val raw = repo.storeProvider.dataStoreFor(profile.id, "theme_settings").data
                        CombinedSettingsFlow(BooleanMappedFlow(raw, repo, 0), profile, 6)
                    }
                    // The per-profile flows reach CombinedFlow as an array in the same order as
                    // the incoming profile list.
                    CombinedFlow(flows.toTypedArray(), 0)
                }
                collector.emitAll(result)
            }
            // EpisodeShuffleRepository
            2 -> {
                val repo = captured as EpisodeShuffleRepository
                val profileId = value as Int
                // Unlike cases 1 and 4, the repository builds the per-profile flow itself, so the
                // store name and any mapping live in observeSettings.
                collector.emitAll(repo.observeSettings(profileId))
            }
            // Per-profile flow factory
            3 -> {
                // The unchecked cast only checks that captured is a function. A wrong parameter or
                // result type therefore surfaces later, at the call or when the emitted values are
                // used.
                val observeForProfile = captured as (Int) -> Flow<Any?>
                val profileId = value as Int
                collector.emitAll(observeForProfile(profileId))
            }
            // Builds the ordered catalog rows from addons, collections and the saved settings
            6 -> {
                // The array must hold, in this order: addons, collections, saved row order,
                // disabled keys, label overrides and the collection-ordering flag. The disabled
                // keys become a set because the final mapping looks them up for every row.
                val values = value as Array<Any?>
                val typedAddons = values[0] as List<Addon>
                val typedCollections = values[1] as List<com.sysalin.tv.domain.model.Collection>
                val typedSavedOrder = values[2] as List<String>
                val typedDisabledKeys = (values[3] as List<String>).toSet()
                val typedLabelOverrides = values[4] as Map<String, String>
                val hasCollectionOrder = values[5] as Boolean

                val orderedItems = mutableListOf<CatalogCandidate>()
                // seen keeps only the first catalog for each row key. A later descriptor or addon
                // that yields the same addon id, type and catalog id is dropped.
                val seen = mutableSetOf<String>()
                // addon-backed catalogs
                for (addon in typedAddons) {
                    for (descriptor in addon.catalogs) {
                        // Search-only catalogs never become rows here, so they can be neither
                        // reordered nor disabled.
                        if (descriptor.isSearchOnlyCatalog) continue
                        val key = UiUtils.buildCatalogRowKey(addon.id, descriptor.apiType, descriptor.id)
                        if (seen.add(key)) {
                            // In the candidate, catalogName holds the baseUrl-based catalog key,
                            // which later acts as a second disable key. addonName holds the
                            // catalog's display name, and typeLabel holds the addon's display
                            // name, which the grouping pass compares.
                            orderedItems.add(
                                CatalogCandidate(
                                    key = key,
                                    disableKey = UiUtils.buildCatalogRowKey(addon.id, descriptor.apiType, descriptor.id),
                                    catalogName = UiUtils.buildCatalogKey(addon.baseUrl, descriptor.apiType, descriptor.id, descriptor.name),
                                    addonName = descriptor.name,
                                    typeLabel = addon.displayName,
                                    flag = descriptor.apiType,
                                )
                            )
                        }
                    }
                }
                // collections
                val collectionItems = typedCollections.map { collection ->
                    CatalogCandidate(
                        key = HashCombiner.combine("collection_", collection.id),
                        disableKey = HashCombiner.combine("collection_", collection.id),
                        catalogName = null,
                        addonName = collection.title,
                        typeLabel = collection.folders.size.toString() + " folder" + if (collection.folders.size != 1) "s" else "",
                        flag = "collection",
                    )
                }
                // Addon rows come before collection rows, and unsaved rows fall back to this
                // natural order. Later steps tell collections apart only by the "collection_"
                // prefix of their key. A collection's typeLabel is its folder count: 1 gives "1
                // folder", while 3 or 0 give "3 folders" or "0 folders".
                val allItems = orderedItems + collectionItems
                // associateBy keeps the last item for each key. Addon keys are already unique, so
                // any clash must involve a collection key.
                val allItemsByKey = allItems.associateBy { it.key }
                val allKeys = allItems.map { it.key }

                val finalOrderedKeys: MutableList<String>
                // With collection ordering on, addon rows keep their natural relative order, and
                // only collections take their positions from the saved order.
                if (hasCollectionOrder) {
                    val addonOrderKeys = orderedItems.map { it.key }.toMutableList()
                    val collectionKeys = collectionItems.map { it.key }
                    val collSet = collectionKeys.toSet()
                    // Saved keys for rows that no longer exist are dropped, and a repeated key
                    // keeps its first position.
                    val validSavedOrder = typedSavedOrder.filter { allItemsByKey.containsKey(it) }.distinct()
                    if (validSavedOrder.isNotEmpty()) {
                        val result = mutableListOf<String>()
                        var lastAddonIdx = -1
                        // A collection key is appended where it stands in the saved order. An
                        // addon key instead pulls in every not-yet-placed addon key up to and
                        // including its natural index. Example: addons A, B, C, collection X and
                        // saved order X, B give X, then A and B, and the tail loop adds C, for X,
                        // A, B, C.
                        for (key in validSavedOrder) {
                            if (collSet.contains(key)) {
                                result.add(key)
                            } else {
                                val newIdx = addonOrderKeys.indexOf(key)
                                if (newIdx >= 0) {
                                    for (i in (lastAddonIdx + 1)..newIdx) {
                                        if (i < addonOrderKeys.size) {
                                            val añadda = addonOrderKeys[i]
                                            if (!result.contains(añadda)) result.add(añadda)
                                        }
                                    }
                                    // lastAddonIdx can move back when a saved addon key sits
                                    // earlier in natural order than the one before it; the
                                    // contains checks stop already-placed keys from repeating.
                                    lastAddonIdx = newIdx
                                }
                            }
                        }
                        // Addon keys after the last one placed, and any collections absent from
                        // the saved order, are appended in natural order.
                        for (i in (lastAddonIdx + 1) until addonOrderKeys.size) {
                            val k = addonOrderKeys[i]
                            if (!result.contains(k)) result.add(k)
                        }
                        for (k in collectionKeys) {
                            if (!result.contains(k)) result.add(k)
                        }
                        finalOrderedKeys = result.toMutableList()
                        // Move a collection that sits inside one addon's group of rows to the end of that group
                        run {
                            // Full passes repeat until a pass moves nothing. Moves only go
                            // forward, since insertIdx never drops below i, and changed is set
                            // only for an actual move.
                            var changed = true
                            while (changed) {
                                changed = false
                                var i = 0
                                while (i < finalOrderedKeys.size) {
                                    val key = finalOrderedKeys[i]
                                    if (!key.startsWith("collection_")) { i++; continue }
                                    // Looks left past other collections to the nearest addon row.
                                    // prevTypeLabel stays null when only collections come before
                                    // this one.
                                    var prevTypeLabel: String? = null
                                    var ji = i - 1
                                    while (ji > -1) {
                                        val k2 = finalOrderedKeys[ji]
                                        if (k2.startsWith("collection_")) { ji--; continue }
                                        prevTypeLabel = allItemsByKey[k2]?.typeLabel
                                        break
                                    }
                                    // Mirrors the left scan to find the nearest addon row after
                                    // the collection; nextTypeLabel stays null at the end of the
                                    // list.
                                    var nextTypeLabel: String? = null
                                    var ji2 = i + 1
                                    val len = finalOrderedKeys.size
                                    while (ji2 < len) {
                                        val k2 = finalOrderedKeys[ji2]
                                        if (k2.startsWith("collection_")) { ji2++; continue }
                                        nextTypeLabel = allItemsByKey[k2]?.typeLabel
                                        break
                                    }
                                    // A collection whose nearest addon rows on both sides share a
                                    // display name is moved to just after that run of rows.
                                    // Example: A1, X, A2, B1, with A1 and A2 from addon Alpha. X
                                    // is removed, A2 at index 1 matches so insertIdx becomes 2, B1
                                    // stops the scan, and the result is A1, A2, X, B1.
                                    if (prevTypeLabel != null && nextTypeLabel != null && prevTypeLabel == nextTypeLabel) {
                                        finalOrderedKeys.removeAt(i)
                                        var insertIdx = i
                                        // The scan stops at the next collection as well as at a
                                        // row from another addon. A moved collection therefore
                                        // lands before any collections already sitting after that
                                        // run.
                                        while (insertIdx < finalOrderedKeys.size && !finalOrderedKeys[insertIdx].startsWith("collection_")) {
                                            val k2 = finalOrderedKeys[insertIdx]
                                            if (allItemsByKey[k2]?.typeLabel != prevTypeLabel) break
                                            insertIdx++
                                        }
                                        finalOrderedKeys.add(insertIdx, key)
                                        if (insertIdx != i) changed = true
                                    }
                                    // After a move, index i holds an addon row, so stepping past
                                    // it skips nothing that needs checking.
                                    i++
                                }
                            }
                        }
                    } else {
                        // With no usable saved order, the result is addon rows in natural order
                        // followed by collections in list order; duplicate collection keys are
                        // removed by the set.
                        finalOrderedKeys = (addonOrderKeys + collSet.toList()).toMutableList()
                    }
                } else {
                    // Without collection ordering, every valid saved key comes first in saved
                    // order, and all other rows follow in natural order. Example: rows A, B, X
                    // with saved order X, gone, A give X, A, B.
                    val filtered = typedSavedOrder
                        .asSequence()
                        .filter { allItemsByKey.containsKey(it) }
                        .distinct()
                        .toList()
                    val filteredSet = filtered.toSet()
                    val remaining = allKeys.filter { it !in filteredSet }
                    finalOrderedKeys = (filtered + remaining).toMutableList()
                }

                // Builds the rows in final order; itemIdx is each row's position and drives the
                // move flags.
                val result = finalOrderedKeys.mapIndexedNotNull { itemIdx, key ->
                    val item = allItemsByKey[key] ?: return@mapIndexedNotNull null
                    // Fields shift between types here. The title is a non-blank label override, or
                    // else the catalog or collection name. addonName receives the candidate's
                    // typeLabel, and typeLabel receives its flag. A row is disabled if its disable
                    // key, or for addon catalogs its baseUrl-based key, is in the disabled set.
                    CatalogOrderItem(
                        key = item.key,
                        disableKey = item.disableKey,
                        catalogName = (typedLabelOverrides[key]?.takeIf { it.isNotBlank() }) ?: item.addonName,
                        addonName = item.typeLabel,
                        typeLabel = item.flag,
                        isDisabled = typedDisabledKeys.contains(item.disableKey) || (item.catalogName != null && typedDisabledKeys.contains(item.catalogName)),
                        canMoveUp = if (hasCollectionOrder) {
                            // With collection ordering, only collection rows may move, and addon
                            // rows always report false. The first row cannot move up and the last
                            // cannot move down.
                            key.startsWith("collection_") && itemIdx > 0
                        } else {
                            // Otherwise any row except the first can move up, and any row except
                            // the last can move down.
                            itemIdx > 0
                        },
                        canMoveDown = if (hasCollectionOrder) {
                            key.startsWith("collection_") && itemIdx < finalOrderedKeys.size - 1
                        } else {
                            itemIdx < finalOrderedKeys.size - 1
                        },
                    )
                }
                // Emits once per incoming array, pairing the rows with the flag so consumers know
                // which move rules apply.
                collector.emit(Pair(result, hasCollectionOrder))
            }
            // Case 0 and the library case stand in left-out CombinedFlowLambdaPending.kt.
            else -> TODO("CombinedFlowLambda case $caseId: see CombinedFlowLambdaPending.kt")
        }
    }
}
