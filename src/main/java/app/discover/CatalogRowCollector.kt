/*
 * Folds the addon results for one discover page into the view model's uiState. A success merges
 * the row's items with the shown and pending results, or replaces them on refresh. It then drops
 * duplicates by apiType and id, and drops unreleased items when hideUnreleased is set. It splits
 * the list into a visible slice and a pending remainder. An error clears the loading flags and
 * stops paging, while a loading result is ignored. Both success and error reset the view model's
 * shared extraPageRequested flag.
 */
package app.discover

import datetime.ReleaseFilter
import app.fetch.AddonResult
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import app.ui.profile.DispatchLambda
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.DiscoverLocation
import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class CatalogRowCollector(
    val viewModel: CatalogViewModel,
    val refresh: Boolean,
    val pageSize: Int,
    val page: Int
) : FlowCollector<AddonResult> {
    override suspend fun emit(value: AddonResult) {
        val state = viewModel.uiState
        // With discovery OFF every result is dropped, errors included, so the loading flags are
        // left as they were.
        if (state.value.discoverLocation == DiscoverLocation.OFF) return

        when (value) {
            is CatalogSuccess -> {
                val loadResult = value.data as CatalogRow
                val newItems = loadResult.items

                // Pending items left over from an earlier split come after the shown ones, so the
                // order carries across pages.
                val currentPending =
                    if (refresh) emptyList() else state.value.discoverResults + state.value.pendingDiscoverResults

                val currentKeys = currentPending.asSequence()
                    .map(DispatchLambda(11))
                    .toSet()
                // Set when the page brings at least one item not already shown or pending; it
                // decides whether the page counts as progress.
                val hasNewUniqueItem = newItems.any { item ->
                    val key = "${item.apiType}:${item.id}"
                    key !in currentKeys
                }

                val baseItems = if (refresh) newItems else (currentPending + newItems)

                // distinctBy keeps the first occurrence, so an item already shown keeps its place
                // over a repeat in the new page.
                val merged = baseItems
                    .distinctBy { "${it.apiType}:${it.id}" }
                    .let { items ->
                        if (viewModel.hideUnreleased) {
                            val today = LocalDate.now()
                            items.filterNot {
                                ReleaseFilter.isUnreleasedNow(
                                    it,
                                    today
                                )
                            }
                        } else
                            items
                    }

                val applyExtra = !refresh && viewModel.extraPageRequested
                // A refresh shows 100 items; otherwise pageSize 20 gives max(20, 100) = 100, and
                // pageSize 80 with an extra page requested gives 80 + 50 = 130.
                val paddingAmount = if (refresh) 100 else {
                    val base = pageSize
                    val toAdd = if (applyExtra) base + 50 else base
                    toAdd.coerceAtLeast(100)
                }

                val nextFetched = merged.take(paddingAmount)
                // Items past the cut are kept as pending rather than lost, and feed the next
                // page's merge.
                val nextRemaining = merged.drop(paddingAmount)

                // A non-refresh page with only known items forces discoverHasMore to false and
                // keeps the old discoverPage, which ends further paging.
                val shouldApplyPage = refresh || hasNewUniqueItem

                state.update { s ->
                    s.copy(
                        discoverLoading = false,
                        discoverLoadingMore = false,
                        discoverResults = nextFetched,
                        pendingDiscoverResults = nextRemaining,
                        discoverHasMore = if (shouldApplyPage) loadResult.hasMore else false,
                        discoverPage = if (shouldApplyPage) page else s.discoverPage
                    )
                }

                // Cleared after every success, so the +50 padding applies to one load only.
                viewModel.extraPageRequested = false
            }

            is ErrorResult -> {
                viewModel.extraPageRequested = false
                state.update {
                    it.copy(discoverLoading = false, discoverLoadingMore = false, discoverHasMore = false)
                }
            }

            // Only success and error results change state; an intermediate loading result needs no
            // change.
            CatalogLoading -> Unit
        }
    }
}
