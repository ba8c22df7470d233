/*
 * Tests whether the argument is in the set. Kind 0 first normalizes a MetaPreview id, and kinds 3
 * and above need a String.
 */
package app.player

import com.sysalin.tv.domain.model.MetaPreview

class IdInSetFilter(
    val kind: Int,
    val ids: Set<*>,
) : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean = when (kind) {
        0 -> {
            val id = ComposableHost.normalizeId((p1 as MetaPreview).id)
            id in ids
        }
        1 -> p1 in ids
        2 -> p1 in ids
        3 -> (p1 as String) in ids
        4 -> (p1 as String) in ids
        else -> (p1 as String) in ids
    }
}
