package app.ixrivo

import com.sysalin.tv.domain.model.WatchedItem
import java.util.LinkedHashSet

// Kind 0 tests whether an item's normalized key is in the set; any other kind
// adds a lowercased value and reports whether it was new.
class SeenKeyPredicate(
    val seen: LinkedHashSet<String>,
    val kind: Int
) : Function1<Any?, Boolean> {
    override fun invoke(it: Any?): Boolean {
        return when (kind) {
            0 -> {
                // For kind 0, an argument that is not a WatchedItem throws ClassCastException.
                val item = it as WatchedItem
                this.seen.contains(WatchSyncHelpers.normalizeKey(item.contentId))
            }

            else -> {
                val value = it as String
                // add returns false on a repeat, so "Abc" after "abc" yields false.
                this.seen.add(value.lowercase())
            }
        }
    }
}
