/*
 * Packs many sort keys into one Comparator. Most kinds first ask a base comparator held in source
 * (a ProviderOrderComparator, ItemComparator or another SortComparator) and compare one field of
 * the two items only when it reports a tie. Kinds 4 and 11 instead compare using data held in
 * source. A SortComparator can be the source of another one, which chains keys, for example season
 * under kind 9 and then episode under kind 10. Kinds that pass o2 before o1 sort that key
 * descending. Null fields are replaced by fixed defaults so they sort at a known end.
 */
package app.sync

import app.fetch.ProviderOrderComparator
import app.ui.detail.ItemComparator
import com.sysalin.tv.data.remote.api.TmdbImage
import com.sysalin.tv.data.remote.api.TmdbRecommendationResult
import com.sysalin.tv.data.remote.api.TmdbVideoResult
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import kotlin.comparisons.compareValues
import java.util.Comparator

// A single sorting step; [kind] picks the step and [source] holds the comparator or data it builds on.
class SortComparator(private val source: Any?, private val kind: Int) : Comparator<Any?> {

   constructor(comparator: Comparator<*>) : this(comparator, 7)

   override fun compare(o1: Any?, o2: Any?): Int {
      when (this.kind) {
         0 -> {
            val cmp: Int = (this.source as ProviderOrderComparator).compare(o1, o2);
            // A missing episode counts as 0, so it sorts before episode 1.
            return if (cmp == 0) compareValues((o1 as WatchedItem).episode ?: 0, (o2 as WatchedItem).episode ?: 0) else cmp
         }
         1 -> {
            val cmp: Int = (this.source as SortComparator).compare(o1, o2);
            return if (cmp == 0) compareValues((o1 as WatchedItem).watchedAt, (o2 as WatchedItem).watchedAt) else cmp
         }
         2 -> {
            val cmp: Int = (this.source as ProviderOrderComparator).compare(o1, o2);
            // A missing episode becomes Int.MAX_VALUE, so videos without an episode sort after all
            // numbered ones.
            return if (cmp == 0) compareValues((o1 as Video).episode ?: Int.MAX_VALUE, (o2 as Video).episode ?: Int.MAX_VALUE) else cmp
         }
         3 -> {
            val cmp: Int = (this.source as ProviderOrderComparator).compare(o1, o2);
            // The arguments are swapped, so keys sort descending. compareValues puts null first,
            // so null keys end up last.
            return if (cmp == 0) compareValues((o2 as Map.Entry<*, *>).key as Comparable<*>?, (o1 as Map.Entry<*, *>).key as Comparable<*>?) else cmp
         }
         4 -> {
            val freq: HashMap<String, Int> = this.source as HashMap<String, Int>;
            // getValue throws when a name is missing, so every compared addonName must be a key in
            // the map. Add-ons with fewer occurrences sort first.
            return compareValues(freq.getValue((o1 as AddonStreams).addonName), freq.getValue((o2 as AddonStreams).addonName))
         }
         // Kinds 5-8, 16 and 22 stand in left-out SortComparatorPending.kt.
         5, 6, 7, 8, 16, 22 -> TODO("SortComparator kind $kind: see SortComparatorPending.kt")
         9 -> {
            val cmp: Int = (this.source as ProviderOrderComparator).compare(o1, o2);
            // A missing season counts as 0 and sorts before season 1.
            return if (cmp == 0) compareValues((o1 as WatchProgress).season ?: 0, (o2 as WatchProgress).season ?: 0) else cmp
         }
         10 -> {
            val cmp: Int = (this.source as SortComparator).compare(o1, o2);
            return if (cmp == 0) compareValues((o1 as WatchProgress).episode ?: 0, (o2 as WatchProgress).episode ?: 0) else cmp
         }
         11 -> {
            val language: String? = this.source as String?;
            val secondLanguage: String? = (o2 as TmdbRecommendationResult).originalLanguage;
            val secondMatches: Boolean = secondLanguage != null && secondLanguage.equals(language, true);
            val firstLanguage: String? = (o1 as TmdbRecommendationResult).originalLanguage;
            // Items whose original language equals source, ignoring case, sort first. With source
            // "en", o1 "EN" and o2 "fr", this is compareValues(false, true), which is negative, so
            // o1 comes first. A null source matches nothing, so every pair ties.
            return compareValues(secondMatches, firstLanguage != null && firstLanguage.equals(language, true))
         }
         12 -> {
            val cmp: Int = (this.source as SortComparator).compare(o1, o2);
            // Higher vote counts come first; a null count counts as 0.
            return if (cmp == 0) compareValues((o2 as TmdbRecommendationResult).voteCount ?: 0, (o1 as TmdbRecommendationResult).voteCount ?: 0) else cmp
         }
         13 -> {
            val cmp: Int = (this.source as SortComparator).compare(o1, o2);
            // Higher vote averages come first; a null average counts as 0.0.
            return if (cmp == 0) compareValues((o2 as TmdbRecommendationResult).voteAverage ?: 0.0, (o1 as TmdbRecommendationResult).voteAverage ?: 0.0) else cmp
         }
         14 -> {
            val cmp: Int = (this.source as ProviderOrderComparator).compare(o1, o2);
            // Official videos come first; null and false are treated alike.
            return if (cmp == 0) compareValues((o2 as TmdbVideoResult).official == true, (o1 as TmdbVideoResult).official == true) else cmp
         }
         15 -> {
            val cmp: Int = (this.source as SortComparator).compare(o1, o2);
            // The values are compared as strings, so later values in lexical order come first. A
            // null becomes "", which sorts last.
            return if (cmp == 0) compareValues((o2 as TmdbVideoResult).publishedAt ?: "", (o1 as TmdbVideoResult).publishedAt ?: "") else cmp
         }
         17 -> {
            val cmp: Int = (this.source as SortComparator).compare(o1, o2);
            // Images with a null language code sort before images that have one.
            return if (cmp == 0) compareValues((o2 as TmdbImage).iso6391 == null, (o1 as TmdbImage).iso6391 == null) else cmp
         }
         18 -> {
            val cmp: Int = (this.source as ProviderOrderComparator).compare(o1, o2);
            // Seasons sort descending; a missing season counts as -1 and sorts last.
            return if (cmp == 0) compareValues((o2 as WatchProgress).season ?: -1, (o1 as WatchProgress).season ?: -1) else cmp
         }
         19 -> {
            val cmp: Int = (this.source as SortComparator).compare(o1, o2);
            // Episodes sort descending; a missing episode counts as -1 and sorts last.
            return if (cmp == 0) compareValues((o2 as WatchProgress).episode ?: -1, (o1 as WatchProgress).episode ?: -1) else cmp
         }
         20 -> {
            val cmp: Int = (this.source as ItemComparator).compare(o1, o2);
            return if (cmp == 0) compareValues((o1 as WatchProgress).episode ?: 0, (o2 as WatchProgress).episode ?: 0) else cmp
         }
         21 -> {
            val cmp: Int = (this.source as ItemComparator).compare(o1, o2);
            // Pairs that tie sort by their second value ascending, with a null second value first.
            return if (cmp == 0) compareValues((o1 as Pair<*, *>).second as Comparable<*>?, (o2 as Pair<*, *>).second as Comparable<*>?) else cmp
         }
         else -> {
            val cmp: Int = (this.source as SortComparator).compare(o1, o2);
            // This branch takes every kind not listed above, including any kind above 22.
            return if (cmp == 0) compareValues((o1 as MetaPreview).id, (o2 as MetaPreview).id) else cmp
         }
      }
   }
}
