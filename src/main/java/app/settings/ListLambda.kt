package app.settings

import app.dispatch.LambdaDispatcher
import app.list.items.LazyListBuilder
import app.privavia.IxrivoHelpers
import app.metadata.CatalogEntry
import app.metadata.TmdbEntityRailPageResult
import app.player.IndexedInvoker
import app.player.ItemTypeProvider
import app.poster.CatalogSourceType
import focus.FocusRequester
import json.JsonParamsBuilder
import jsonutils.ComposeViewModelUtils
import lambdas.ComposableLambda
import pages.MetadataPage
import snapshots.FilterSet

// kind selects which captured body runs: 0 and 1 build list items, 2 updates a catalog entry, 3 fills a JSON object.
class ListLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val items: Any?,
    @JvmField val index: Int,
    @JvmField val extra: Any?,
    @JvmField val lookup: Any?,
    @JvmField val callback: Any?,
) : Function1<Any, Any> {

    /**
     * This fixes kind to 3. It builds a JSON object for one catalog from url, sort index and
     * lookup maps.
     */
    constructor(
        items: String?,
        index: Int,
        extra: Map<*, *>?,
        lookup: String?,
        callback: Map<*, *>?,
    ) : this(3, items, index, extra, lookup, callback)

    /**
     * The caller supplies kind here. Only 0 and 1 use this field order; other values reach
     * branches that cast the fields differently.
     */
    constructor(
        items: List<*>?,
        extra: Any?,
        index: Int,
        lookup: FocusRequester?,
        callback: Any?,
        kind: Int,
    ) : this(kind, items, index, extra, lookup, callback)

    /**
     * This fixes kind to 2, the catalog entry update.
     */
    constructor(
        items: List<*>?,
        extra: String?,
        lookup: Set<*>?,
        index: Int,
        callback: TmdbEntityRailPageResult?,
    ) : this(2, items, index, extra, lookup, callback)

    override fun invoke(v: Any): Any {
        when (kind) {
            0 -> {
                // Each cast is unchecked, so a field of the wrong type fails only when invoke
                // runs.
                val items = items as List<Any?>
                val focusRequester = lookup as FocusRequester?
                val callback = callback as Function1<*, *>?
                val lazyListBuilder = v as LazyListBuilder
                val size = items.size
                val currentTaskIndexProvider = IndexedInvoker(LambdaDispatcher(24), items, 27)
                val folderDetailTabIndexProvider = ItemTypeProvider(items, 26)
                val composableLambda = AddHistoryContinuation(items, extra, index, focusRequester, callback, 1)
                val composableLambda2 = ComposableLambda(2039820996, composableLambda, true)
                lazyListBuilder.addItems(size, currentTaskIndexProvider, folderDetailTabIndexProvider, composableLambda2)
                return Unit
            }
            1 -> {
                // kind 1 needs an ArrayList specifically. Any other List implementation throws
                // here.
                val items = items as java.util.ArrayList<*>
                val it = extra as FilterSet?
                val focusRequester = lookup as FocusRequester?
                val itemIndex = callback as Int?
                val lazyListBuilder = v as LazyListBuilder
                val size = items.size
                val currentTaskIndexProvider = IndexedInvoker(LambdaDispatcher(25), items, 26)
                val folderDetailTabIndexProvider = ListIndexAction(items, 1)
                val composableLambda = AddHistoryContinuation(items, it, index, focusRequester, itemIndex, 0)
                val composableLambda2 = ComposableLambda(2039820996, composableLambda, true)
                lazyListBuilder.addItems(size, currentTaskIndexProvider, folderDetailTabIndexProvider, composableLambda2)
                return Unit
            }
            2 -> {
                val catalogs = items as List<Any?>?
                val type = extra as String?
                val disabledSet = lookup as Set<String>?
                val tmdbResult = callback as TmdbEntityRailPageResult
                val catalogEntry = v as CatalogEntry
                val filtered = MetadataPage.filterEnabled(type, CatalogSourceType.DETAILS, disabledSet)
                val allCatalogs = IxrivoHelpers.merge(filtered, catalogs)
                // The captured index and tmdbResult.hasMore are passed along with the merged
                // catalogs. The value returned is what copyWith builds from catalogEntry.
                return CatalogEntry.copyWith(catalogEntry, allCatalogs, index, tmdbResult.hasMore, false, 3)
            }
            else -> {
                val url = items as String?
                val enabledMap = extra as Map<String, Boolean>
                val key = lookup as String?
                val catalogNameMap = callback as Map<String, String>
                val jsonBuilder = v as JsonParamsBuilder
                ComposeViewModelUtils.putString("url", url, jsonBuilder)
                // sort_order is the captured index, not a position read from the maps.
                ComposeViewModelUtils.putNumber(jsonBuilder, "sort_order", index)
                val enabled = enabledMap[key]
                // A key missing from enabledMap means enabled, so only an explicit false turns a
                // catalog off.
                ComposeViewModelUtils.putBoolean(jsonBuilder, "enabled", enabled ?: true)
                // The name is looked up by key first, then by url. A missing or blank name leaves
                // "name" out of the JSON.
                val name = catalogNameMap[key] ?: catalogNameMap[url]
                if (name != null && name.isNotBlank()) {
                    ComposeViewModelUtils.putString("name", name, jsonBuilder)
                }
                return Unit
            }
        }
    }
}
