/*
 * Builds per-item functions for settings lists. The private constructor stores untyped captures,
 * each public constructor fixes kind, and invoke casts the captures back by kind before applying
 * them to its argument v.
 */
package app.settings

import app.privavia.IxrivoHelpers
import app.metadata.CatalogEntry
import app.metadata.TmdbEntityRailPageResult
import app.poster.CatalogSourceType
import json.JsonParamsBuilder
import jsonutils.ComposeViewModelUtils
import app.util.AppUtils
import com.sysalin.tv.domain.model.MetaPreview

// kind selects which captured body runs: 0 and 1 build list items, 2 updates a catalog entry, 3 fills a JSON object.
// Kinds 0 and 1, with the constructor that takes a kind, stand moved aside in left-out ListLambdaPending.kt.
class ListLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val items: Any?,
    @JvmField val index: Int,
    @JvmField val extra: Any?,
    @JvmField val lookup: Any?,
    @JvmField val callback: Any?,
) : Function1<Any, Any> {

    constructor(
        items: String?,
        index: Int,
        extra: Map<*, *>?,
        lookup: String?,
        callback: Map<*, *>?,
    ) : this(3, items, index, extra, lookup, callback)

    constructor(
        items: List<*>?,
        extra: String?,
        lookup: Set<*>?,
        index: Int,
        callback: TmdbEntityRailPageResult?,
    ) : this(2, items, index, extra, lookup, callback)

    override fun invoke(v: Any): Any {
        when (kind) {
            // v must be a CatalogEntry. The result is a copy whose items come from
            // applyPosterPatternToPreviews, given the filterEnabled result and the catalogs, with
            // page set to index, hasMore from the TMDB result and loading false. A null lookup or
            // callback throws at its cast.
            2 -> {
                val catalogs = items as List<Any?>?
                val type = extra as String?
                val disabledSet = lookup as Set<CatalogSourceType>
                val tmdbResult = callback as TmdbEntityRailPageResult
                val catalogEntry = v as CatalogEntry
                val filtered = AppUtils.filterEnabled(type.orEmpty(), CatalogSourceType.DETAILS, disabledSet)
                val allCatalogs = IxrivoHelpers.applyPosterPatternToPreviews(filtered, catalogs as List<MetaPreview>)
                return catalogEntry.copy(items = allCatalogs, page = index, hasMore = tmdbResult.hasMore, loading = false)
            }
            else -> {
                // Any kind other than 2 writes into the JsonParamsBuilder v and returns Unit.
                // enabled defaults to true when key has no entry. name is looked up by key, then
                // by url, and is written only when non-blank: with key "k" missing and url "u"
                // mapped to "Top", name is "Top".
                val url = items as String?
                val enabledMap = extra as Map<String, Boolean>
                val key = lookup as String?
                val catalogNameMap = callback as Map<String, String>
                val jsonBuilder = v as JsonParamsBuilder
                ComposeViewModelUtils.putString("url", url, jsonBuilder)
                ComposeViewModelUtils.putNumber(jsonBuilder, "sort_order", index)
                val enabled = enabledMap[key]
                ComposeViewModelUtils.putBoolean(jsonBuilder, "enabled", enabled ?: true)
                val name = catalogNameMap[key] ?: catalogNameMap[url]
                if (name != null && name.isNotBlank()) {
                    ComposeViewModelUtils.putString("name", name, jsonBuilder)
                }
                return Unit
            }
        }
    }
}
