/*
 * Turns an integer selector into one ordering over untyped items, casting the delegate and the
 * items to the types that selector expects. Chained selectors read an item's own field only when
 * the delegate comparator reports a tie, so items must have that type whenever ties can occur.
 * Other selectors use the delegate as data instead: a playback session store, a provider rank
 * table, a list that gives the order, or library UI state. In compareValues, passing o1's value
 * first sorts ascending and passing o2's first sorts descending; a null sorts before any non-null
 * value.
 */
package app.subtitle

import com.sysalin.tv.data.remote.api.TmdbVideoResult
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.WatchProgress
import app.ui.detail.ItemComparator
import app.library2.LibraryProviderOrder
import app.library2.LibraryUiState
import app.library2.LibraryViewModel
import app.content.YouTubeUtils
import app.welvelix.WelveLixFile
import app.welvelix.CloudPlaybackSessionStore

/**
 * Sort comparators used across the app; [selector] picks the ordering, most of which
 * break ties left by the [delegate] comparator.
 */
class SortComparator(
    val delegate: Any,
    val selector: Int,
) : Comparator<Any?> {

    constructor(delegate: Comparator<Any?>, viewModel: LibraryViewModel) : this(selector = 21, delegate = delegate)

    override fun compare(o1: Any?, o2: Any?): Int {
        val cmp = when (selector) {
            // On a tie, the lower season goes first and a null season counts as 0, so null against
            // 1 puts o1 first.
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as BaseComparator).compare(o1, o2)
                if (r == 0) compareValues((o1 as WatchProgress).season ?: 0, (o2 as WatchProgress).season ?: 0) else r
            }
            // The delegate must itself be a SortComparator; on a tie the lower episode goes first,
            // with null as 0.
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as SortComparator).compare(o1, o2)
                if (r == 0) compareValues((o1 as WatchProgress).episode ?: 0, (o2 as WatchProgress).episode ?: 0) else r
            }
            // On a tie the larger size goes first, because o2's value is passed first; a null size
            // counts as 0.
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as SortComparator).compare(o1, o2)
                if (r == 0) compareValues((o2 as TmdbVideoResult).size ?: 0, (o1 as TmdbVideoResult).size ?: 0) else r
            }
            // On a tie, items sort descending on the value YouTubeUtils.parseTimestamp returns for
            // publishedAt.
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as SortComparator).compare(o1, o2)
                if (r == 0) compareValues(
                    YouTubeUtils.parseTimestamp((o2 as TmdbVideoResult).publishedAt),
                    YouTubeUtils.parseTimestamp((o1 as TmdbVideoResult).publishedAt),
                ) else r
            }
            // On a tie, releaseInfo sorts descending as plain strings, so "2023" precedes "2019"
            // and a null, read as "", comes last.
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as BaseComparator).compare(o1, o2)
                if (r == 0) compareValues((o2 as MetaPreview).releaseInfo ?: "", (o1 as MetaPreview).releaseInfo ?: "") else r
            }
            // On a tie the higher rating goes first; a null rating reads as -1.0f and so follows
            // any rating of 0 or above.
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as BaseComparator).compare(o1, o2)
                if (r == 0) compareValues((o2 as MetaPreview).imdbRating ?: -1.0f, (o1 as MetaPreview).imdbRating ?: -1.0f) else r
            }
            // There is no comparator here: the items are String keys, ordered ascending by the
            // Long stored for each key in sessionStore.prefs, with 0L passed as the default.
            9 -> {
                val sessionStore = delegate as CloudPlaybackSessionStore
                compareValues(
                    sessionStore.prefs.getLong(CloudPlaybackSessionStore.keyFor(o1 as String), 0L),
                    sessionStore.prefs.getLong(CloudPlaybackSessionStore.keyFor(o2 as String), 0L),
                )
            }
            // On a tie, names compare after lowercase(), so "B.mkv" and "b.mkv" compare equal.
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as BaseComparator).compare(o1, o2)
                if (r == 0) compareValues(
                    (o1 as WelveLixFile).name.lowercase(),
                    (o2 as WelveLixFile).name.lowercase(),
                ) else r
            }
            // Selector 15 orders the same way: ItemComparator first, then the higher season first,
            // with null as 0.
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as ItemComparator).compare(o1, o2)
                if (r == 0) compareValues((o2 as WatchProgress).season ?: 0, (o1 as WatchProgress).season ?: 0) else r
            }
            // On a tie the higher episode goes first, with null as 0; selector 16 orders the same
            // way.
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as SortComparator).compare(o1, o2)
                if (r == 0) compareValues((o2 as WatchProgress).episode ?: 0, (o1 as WatchProgress).episode ?: 0) else r
            }
            // Items are map entries keyed by a string pair; on a tie they sort ascending by the
            // pair's first string.
            13 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as ItemComparator).compare(o1, o2)
                if (r == 0) compareValues(
                    (o1 as Map.Entry<Pair<String, String?>, List<LibraryEntry>>).key.first,
                    (o2 as Map.Entry<Pair<String, String?>, List<LibraryEntry>>).key.first,
                ) else r
            }
            // On a tie they sort by the pair's nullable second string, and compareValues puts a
            // null before any string.
            14 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as SortComparator).compare(o1, o2)
                if (r == 0) compareValues(
                    (o1 as Map.Entry<Pair<String, String?>, List<LibraryEntry>>).key.second,
                    (o2 as Map.Entry<Pair<String, String?>, List<LibraryEntry>>).key.second,
                ) else r
            }
            15 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as ItemComparator).compare(o1, o2)
                if (r == 0) compareValues((o2 as WatchProgress).season ?: 0, (o1 as WatchProgress).season ?: 0) else r
            }
            16 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as SortComparator).compare(o1, o2)
                if (r == 0) compareValues((o2 as WatchProgress).episode ?: 0, (o1 as WatchProgress).episode ?: 0) else r
            }
            // Ranks are looked up by "type:id", for example type movie with id 42 gives
            // "movie:42"; an entry with no rank gets Int.MAX_VALUE and sorts after any lower rank.
            17 -> {
                val providerRanks = (delegate as LibraryProviderOrder).ranks
                compareValues(
                    providerRanks["${(o1 as LibraryEntry).type}:${o1.id}"] ?: Int.MAX_VALUE,
                    providerRanks["${(o2 as LibraryEntry).type}:${o2.id}"] ?: Int.MAX_VALUE,
                )
            }
            // On a tie, entries sort ascending by id.
            18 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as SortComparator).compare(o1, o2)
                if (r == 0) compareValues((o1 as LibraryEntry).id, (o2 as LibraryEntry).id) else r
            }
            // The delegate is the wanted order; a string not in it gets order.size, so with order
            // ["b","a"] the strings "a", "b", "c" sort as b, a, c, and all unlisted strings tie.
            19 -> {
                @Suppress("UNCHECKED_CAST")
                val order = delegate as List<String>
                val oi1 = order.indexOf((o1 as String)).let { if (it < 0) order.size else it }
                val oi2 = order.indexOf((o2 as String)).let { if (it < 0) order.size else it }
                compareValues(oi1, oi2)
            }
            // The rank in the selected list is used first, then traktRank, then Int.MAX_VALUE; the
            // lower value goes first, so entries with neither rank come last.
            20 -> {
                val entry1 = o1 as LibraryEntry
                val entry2 = o2 as LibraryEntry
                val state = delegate as LibraryUiState
                val k1 = entry1.listRanks[state.selectedListKey] ?: entry1.traktRank ?: Int.MAX_VALUE
                val k2 = entry2.listRanks[state.selectedListKey] ?: entry2.traktRank ?: Int.MAX_VALUE
                compareValues(k1, k2)
            }
            // The delegate here is app.content.SortComparator; on a tie, official == true goes
            // first, with false and null both counting as 1.
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as app.content.SortComparator).compare(o1, o2)
                if (r == 0) compareValues(
                    if ((o1 as TmdbVideoResult).official == true) 0 else 1,
                    if ((o2 as TmdbVideoResult).official == true) 0 else 1,
                ) else r
            }
            // Selectors 22 and 25 to 28 apply the same logic: app.content.SortComparator first,
            // then ascending id.
            22 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as app.content.SortComparator).compare(o1, o2)
                if (r == 0) compareValues((o1 as LibraryEntry).id, (o2 as LibraryEntry).id) else r
            }
            25 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as app.content.SortComparator).compare(o1, o2)
                if (r == 0) compareValues((o1 as LibraryEntry).id, (o2 as LibraryEntry).id) else r
            }
            26 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as app.content.SortComparator).compare(o1, o2)
                if (r == 0) compareValues((o1 as LibraryEntry).id, (o2 as LibraryEntry).id) else r
            }
            27 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as app.content.SortComparator).compare(o1, o2)
                if (r == 0) compareValues((o1 as LibraryEntry).id, (o2 as LibraryEntry).id) else r
            }
            28 -> {
                @Suppress("UNCHECKED_CAST")
                val r = (delegate as app.content.SortComparator).compare(o1, o2)
                if (r == 0) compareValues((o1 as LibraryEntry).id, (o2 as LibraryEntry).id) else r
            }
            // Kinds 0, 3, 21, 23, 24 and the last branch stand in left-out SortComparatorPending.kt (their
            // types and members are not in the build).
            else -> TODO("SortComparator kind $selector: see SortComparatorPending.kt")
        }
        return cmp
    }
}
