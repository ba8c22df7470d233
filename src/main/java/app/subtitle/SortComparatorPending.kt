// Only a frame for kinds of app.subtitle.SortComparator (SortComparator.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.subtitle

import com.sysalin.tv.data.remote.api.TmdbVideoResult
import com.sysalin.tv.domain.model.LibraryEntry
import app.sync.EntryComparator
import app.privavia.TitleComparator
import app.content.ScoredItem
import app.library2.LibraryViewModel

/**
 * Compares with the delegate that selector picks, then settles a tie with a field of the items
 * themselves. The casts assume the selector matches the item types; a mismatch throws
 * ClassCastException.
 */
internal fun SortComparator.comparePending(o1: Any?, o2: Any?): Int {
        val cmp = when (selector) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as EntryComparator).compare(o1, o2)
                // On a tie, the larger sortKey comes first, because o2 is compared against o1.
                if (r == 0) compareValues((o2 as CacheEntry3).sortKey, (o1 as CacheEntry3).sortKey) else r
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as BaseComparator).compare(o1, o2)
                // On a tie, the higher score ranks first.
                if (r == 0) compareValues((o2 as ScoredItem).score, (o1 as ScoredItem).score) else r
            }
            23 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as TitleComparator).compare(o1, o2)
                // Equal titles fall back to ascending id; selectors 23 and 24 run the same body.
                if (r == 0) compareValues((o1 as LibraryEntry).id, (o2 as LibraryEntry).id) else r
            }
            24 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as TitleComparator).compare(o1, o2)
                if (r == 0) compareValues((o1 as LibraryEntry).id, (o2 as LibraryEntry).id) else r
            }
            // The delegate sees only the years taken from the two entries, so equal years get no
            // tie-break.
            21 -> (delegate as Comparator<Any?>).compare(
                LibraryViewModel.extractYear(o1 as LibraryEntry),
                LibraryViewModel.extractYear(o2 as LibraryEntry),
            )
            else -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as SortComparator).compare(o1, o2)
                // On a tie, the most recently listed entry comes first, since listedAt of o2 is
                // compared against o1.
                if (r == 0) {
                    val e1 = o1 as LibraryEntry
                    val e2 = o2 as LibraryEntry
                    compareValues(e2.listedAt, e1.listedAt)
                } else r
            }
        }
        return cmp
}
