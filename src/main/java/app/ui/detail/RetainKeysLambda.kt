package app.ui.detail

import com.sysalin.tv.domain.model.MetaCompany
import com.sysalin.tv.domain.model.MetaPreview

/**
 * Bodies of the retain-keys lambdas. Each one collects a key from every
 * item of the new list and retains those keys on a MutableMap — entries
 * whose key isn't in the new list are removed.
 */
class RetainKeysLambda(
    private val variant: Int,
    private val items: List<Any?>,
    private val keyMap: MutableMap<Any, Any?>,
) {

    suspend fun invoke() {
        when (variant) {
            0 -> {
                // (items: List<MetaPreview>, map<String, _>) →
                //   key = item.id
                val keys = LinkedHashSet<Any>()
                // An item of another type throws ClassCastException. An empty list clears keyMap
                // entirely.
                for (item in items) keys.add((item as MetaPreview).id)
                // retainAll on the keys view removes the matching entries from keyMap itself.
                keyMap.keys.retainAll(keys)
            }
            1 -> {
                // (items: List<MetaCompany>, map<Int, _>) →
                //   key = tmdbId, skipped when null
                val keys = LinkedHashSet<Any>()
                for (item in items) {
                    // A company without tmdbId adds no key. If every id is null, the map is
                    // cleared.
                    val tmdbId = (item as MetaCompany).tmdbId ?: continue
                    keys.add(tmdbId)
                }
                keyMap.keys.retainAll(keys)
            }
            2 -> {
                // Same as variant 0.
                val keys = LinkedHashSet<Any>()
                for (item in items) keys.add((item as MetaPreview).id)
                keyMap.keys.retainAll(keys)
            }
            else -> {
                // (List<TrailerListItem>, map) → key = item.preview.id
                val keys = LinkedHashSet<Any>()
                // The key comes from the nested preview, so two items sharing a preview id keep
                // one entry.
                for (item in items) keys.add((item as TrailerListItem).preview.id)
                keyMap.keys.retainAll(keys)
            }
        }
    }
}
