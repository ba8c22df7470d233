/*
 * Folds each catalog fetch result for one addon catalog into the home view model's rows and keeps
 * the view model's request bookkeeping in step. Results from an older request are dropped by
 * comparing the token with the view model's current stamp. On a refresh, a non-empty incoming row
 * is compared item by item with the row already shown, and new items may be prepended instead of
 * replacing the row. Success and error both clear the row's pending entry and decrement the active
 * request count once, through the shared `pendingDecremented` flag. The sync job restarts once no
 * requests remain or no load is pending.
 */
package app.home

import android.util.Log
import app.fetch.AddonResult
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.stableKey
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * `pendingDecremented` is held outside this collector, so the active request count is lowered at
 * most once per request even when several results arrive.
 */
internal class CatalogRefreshCollector(
    private val requestToken: Long,
    private val viewModel: HomeViewModel,
    private val addon: Addon,
    private val catalogDescriptor: CatalogDescriptor,
    private val isRefresh: Boolean,
    private val forceUpdate: Boolean,
    private val replaceAll: Boolean,
    private val pendingDecremented: Ref.BooleanRef,
) : FlowCollector<AddonResult<CatalogRow>> {
    override suspend fun emit(value: AddonResult<CatalogRow>) {
        // A newer request has replaced the stamp, so this result would overwrite fresher rows and
        // is ignored.
        if (requestToken != viewModel.catalogRequestStamp) return
        when (value) {
            is CatalogSuccess -> {
                val key = catalogRowKey(viewModel, addon.id, catalogDescriptor.apiType, catalogDescriptor.id)
                if (isRefresh) {
                    val incomingRow = value.catalogRow
                    val allowHeadPrepend = forceUpdate
                    val allowReplaceAll = replaceAll
                    val existingList = getCatalogRow(viewModel, key)
                    // With nothing shown yet, the incoming row is taken as is.
                    if (existingList == null || existingList.items.isEmpty()) {
                        updateCatalogRow(viewModel, key, value.catalogRow)
                    } else if (incomingRow.items.isEmpty()) {
                        // An empty response keeps the items already shown.
                    } else if (!allowReplaceAll) {
                        // Items are matched by type and id together, so equal ids of different
                        // types count as different items.
                        val itemKey: (MetaPreview) -> String = { "${it.apiType}:${it.id}" }
                        val existing = existingList.items.map(itemKey)
                        val incoming = incomingRow.items.map(itemKey)
                        // When the incoming list equals the start of the existing list, e.g.
                        // existing [a,b,c] and incoming [a,b], the shown row is left untouched.
                        if (incoming == existing.take(incoming.size)) {
                        } else {
                            val existingIdSet = existing.toHashSet()
                            // The new prefix is every incoming item before the first one already
                            // shown.
                            val newPrefix = incomingRow.items.takeWhile { itemKey(it) !in existingIdSet }
                            val newPrefixKeys = newPrefix.map(itemKey)
                            val remainingKeys = incoming.drop(newPrefixKeys.size)
                            // A head refresh means new items come first and the rest line up with
                            // the start of the existing list, e.g. existing [a,b,c] and incoming
                            // [x,y,a,b] give prefix [x,y] and remaining [a,b].
                            val isHeadRefresh = newPrefixKeys.isNotEmpty() &&
                                remainingKeys.isNotEmpty() &&
                                remainingKeys.size <= existing.size &&
                                remainingKeys.indices.all { idx -> remainingKeys[idx] == existing[idx] }
                            val existingStableKey = viewModel.activeHomeKey
                            val incomingStableKey = incomingRow.stableKey()
                            val isSameCatalogPageMutation = existingStableKey != null && existingStableKey == incomingStableKey
                            when {
                                isHeadRefresh -> {
                                    // A prepend is skipped only when `forceUpdate` is off, the row
                                    // matches the active home key and the layout is not MODERN.
                                    if (allowHeadPrepend || !isSameCatalogPageMutation || viewModel._uiState.value.layout == HomeLayout.MODERN) {
                                        // The skip cursor moves past the prepended items, e.g. 20
                                        // plus 2 new items gives 22, but only when skipping is
                                        // supported and the cursor is already past zero.
                                        val newSkip = if (existingList.supportsSkip && existingList.nextSkip > 0) {
                                            existingList.nextSkip + newPrefixKeys.size
                                        } else existingList.nextSkip
                                        updateCatalogRow(viewModel, key, existingList.copy(
                                            items = newPrefix + existingList.items,
                                            nextSkipCursor = newSkip,
                                        ))
                                        Log.d("HomeViewModel", "Home catalog refresh: +${newPrefixKeys.size} item(s) catalogId=${incomingRow.catalogId}")
                                        launchHeroRow(viewModel, key)
                                    }
                                }
                                else -> {
                                    // Any other change replaces the whole row, unless it hits the
                                    // active home key without `forceUpdate`.
                                    if (!isSameCatalogPageMutation || allowHeadPrepend) {
                                        updateCatalogRow(viewModel, key, value.catalogRow)
                                    }
                                }
                            }
                        }
                    } else {
                        updateCatalogRow(viewModel, key, value.catalogRow)
                    }
                } else {
                    updateCatalogRow(viewModel, key, value.catalogRow)
                }
                launchHeroRow(viewModel, key)
                synchronized(viewModel.lock) {
                    viewModel.pendingRowList.removeAll { it.first == key }
                }
                // Both the success and the error branch check the same flag, so only the first
                // result lowers the count, which never drops below zero.
                if (!pendingDecremented.element) {
                    viewModel.activeRequests = (viewModel.activeRequests - 1).coerceAtLeast(0)
                    pendingDecremented.element = true
                }
                Log.d("HomeViewModel", "Home catalog loaded addonId=${addon.id} type=${catalogDescriptor.apiType} catalogId=${catalogDescriptor.id} items=${value.catalogRow.items.size} pending=${viewModel.activeRequests}")
                if (viewModel.activeRequests == 0) viewModel.isLoadingCatalog = false
                // The sync job restarts once no requests remain, or earlier when no load is
                // pending.
                when {
                    viewModel.activeRequests == 0 -> viewModel.restartSyncJob()
                    !viewModel.hasPendingLoad -> viewModel.restartSyncJob()
                }
            }
            is CatalogLoading -> Unit
            is ErrorResult -> {
                // An error leaves the shown row unchanged and only does the bookkeeping.
                val key = catalogRowKey(viewModel, addon.id, catalogDescriptor.apiType, catalogDescriptor.id)
                synchronized(viewModel.lock) {
                    viewModel.pendingRowList.removeAll { it.first == key }
                }
                if (!pendingDecremented.element) {
                    viewModel.activeRequests = (viewModel.activeRequests - 1).coerceAtLeast(0)
                    pendingDecremented.element = true
                }
                Log.w("HomeViewModel", "Home catalog failed addonId=${addon.id} type=${catalogDescriptor.apiType} catalogId=${catalogDescriptor.id} code=${value.code} message=${value.message}")
                if (viewModel.activeRequests == 0) viewModel.isLoadingCatalog = false
                if (viewModel.activeRequests == 0 || !viewModel.hasPendingLoad) viewModel.restartSyncJob()
            }
        }
    }
}
