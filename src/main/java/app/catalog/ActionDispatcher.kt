/*
 * Mode 1 takes a PendingAddonChange and stores it as an AddonChangePreview in the view model's
 * uiState. It compares the proposal with one snapshot of the current state: addon URLs after
 * normalizeUrl, and catalog order and disabled keys against the enabled entries from buildEntries.
 * The preview is published with a compare-and-set retry loop. When the proposal adds addons, a
 * coroutine in viewModelScope passes the new URLs to AddonSyncViewModelKt.intentScope.
 */
package app.catalog

import com.sysalin.tv.core.server.PendingAddonChange
import com.sysalin.tv.domain.model.enabledAddons
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Callbacks of the addon screen, selected by [mode]: disposable-effect setup,
 * turning a pending remote addon change into a preview in the UI state, and
 * blocking TMDB/Trakt source lookups.
 */
internal class ActionDispatcher(
    private val mode: Int,
    private val viewModel: AddonViewModel
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (mode) {
                    1 -> {
                        val callbacks = p1 as PendingAddonChange
                        val current = viewModel.uiState.value
                        // Both URL sets are normalized, so the added and removed checks match
                        // addresses that differ only in what normalizeUrl rewrites.
                        val currentUrls = current.installedAddons.map { viewModel.normalizeUrl(it.baseUrl) }.toSet()
                        val targetUrlSet = callbacks.proposedUrls.map { viewModel.normalizeUrl(it) }.toSet()
                        val enabledEntries = viewModel.buildEntries(current.installedAddons.enabledAddons(), viewModel.labels, viewModel.disabledKeys)
                        val existingKeys = enabledEntries.map { it.key }.toSet()
                        // Collection keys take the form collection_<id>. They may appear in the
                        // proposed order, but metaMap never holds them, so they cannot enter the
                        // disabled list.
                        val allCatalogKeys = existingKeys + viewModel.collections.map { "collection_${it.id}" }.toSet()
                        val metaMap = enabledEntries.associate { it.disableKey to "${it.catalogName} • ${it.addonName}" }
                        // Added URLs keep the proposal's spelling and removed URLs keep the
                        // installed addon's spelling, though membership is tested on the
                        // normalized forms.
                        val newUrls = callbacks.proposedUrls.filter { viewModel.normalizeUrl(it) !in currentUrls }
                        val removedUrls = current.installedAddons.map { it.baseUrl }.filter { viewModel.normalizeUrl(it) !in targetUrlSet }
                        // An empty proposed order keeps the current order; otherwise unknown keys
                        // and repeats are dropped, so [a, x, a] with known keys {a, b} gives [a].
                        val nextOrder = if (callbacks.proposedCatalogOrderKeys.isEmpty()) enabledEntries.map { it.key } else callbacks.proposedCatalogOrderKeys.filter { it in allCatalogKeys }.distinct()
                        val currentDisabled = enabledEntries.filter { it.isDisabled }.map { it.disableKey }.toSet()
                        // In the same way, an empty proposed list keeps the currently disabled
                        // keys; otherwise only keys present in metaMap survive, without repeats.
                        val nextDisabled = if (callbacks.proposedDisabledCatalogKeys.isEmpty()) currentDisabled.toList() else callbacks.proposedDisabledCatalogKeys.filter { it in metaMap }.distinct()
                        val nextDisabledSet = nextDisabled.toSet()
                        // Set differences give the labels to show: currently disabled {a} and
                        // proposed {b} yield disable = [label of b] and enable = [label of a].
                        val disable = (nextDisabledSet - currentDisabled).mapNotNull { metaMap[it] }
                        val enable = (currentDisabled - nextDisabledSet).mapNotNull { metaMap[it] }
                        // This is a list comparison, so the same keys in a new order count as a
                        // reorder.
                        val reorder = nextOrder != enabledEntries.map { it.key }
                        val existingByUrl = current.installedAddons.associate { viewModel.normalizeUrl(it.baseUrl) to it.displayName }
                        // Falls back to the raw URL when no installed addon matches its normalized
                        // form.
                        val removedTitles = removedUrls.associateWith { existingByUrl[viewModel.normalizeUrl(it)] ?: it }
                        // A missing or unparsable collections JSON counts as 0 collections.
                        val collectionsCount = callbacks.proposedCollectionsJson?.let { json -> try { viewModel.collectionsStore.parseCollections(json).size } catch (e: Exception) { 0 } } ?: 0
                        val proposedCollectionDisabled = callbacks.proposedDisabledCollectionKeys
                        val followOrder = callbacks.proposedFollowAddonsOrder
                        // Each pass rereads uiState and retries when another writer changed it
                        // between the read and the compareAndSet. Their changes are kept, and only
                        // pendingChange is replaced.
                        while (true) {
                            val state = viewModel.uiState.value
                            val candidate = state.copy(
                                pendingChange = AddonChangePreview(
                                    requestId = callbacks.id,
                                    proposedUrls = callbacks.proposedUrls,
                                    nextCatalogOrder = nextOrder,
                                    nextDisabledKeys = nextDisabled,
                                    addedUrls = newUrls,
                                    removedUrls = removedUrls,
                                    catalogOrderChanged = reorder,
                                    disableKeys = disable,
                                    enableKeys = enable,
                                    installedAddonTitlesByUrl = emptyMap(),
                                    removedAddonTitlesByUrl = removedTitles,
                                    hasCollections = callbacks.proposedCollectionsJson != null,
                                    collectionsJson = callbacks.proposedCollectionsJson,
                                    collectionsCount = collectionsCount,
                                    nextDisabledCollectionKeys = proposedCollectionDisabled,
                                    proposedFollowAddonsOrder = followOrder,
                                    false
                                )
                            )
                            if (viewModel.uiState.compareAndSet(state, candidate)) break
                        }
                        // Runs only after the preview is stored, and only when the proposal adds
                        // at least one URL.
                        if (newUrls.isNotEmpty()) {
                            viewModel.viewModelScope.launch {
                                AddonSyncViewModelKt.intentScope(viewModel, newUrls, callbacks)
                            }
                        }
                        Unit
                    }
                    // The other kinds stand in left-out ActionDispatcherPending.kt.
                    else -> TODO("ActionDispatcher mode $mode: see ActionDispatcherPending.kt")
                }
}
