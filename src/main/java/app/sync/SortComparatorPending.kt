// Only a frame for kinds 5-8, 16 and 22 of app.sync.SortComparator (SortComparator.kt) moved aside
// unchanged: they need names no file of the build declares (see leftout.txt); the class and when lines
// around them are only a frame.
package app.sync

import androidx.compose.ui.node.LayoutNode
import app.content.BaseOrderComparator
import app.content.ScoredItem
import app.home.CatalogLoader
import app.layout.LayoutEntry
import app.ranking.RankComparator
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.MetaPreview
import kotlin.comparisons.compareValues
import java.util.Comparator

/**
 * Each kind asks the source comparator first and uses its own key only to break ties, except kind
 * 22, which orders by the row's order key alone.
 */
class SortComparator(private val source: Any?, private val kind: Int) : Comparator<Any?> {
   override fun compare(o1: Any?, o2: Any?): Int {
      when (this.kind) {
         5 -> {
            val cmp: Int = (this.source as RankComparator).compare(o1, o2);
            // On a tie, an item without seeders sorts before one with seeders, because false maps
            // to 0 and true maps to 1.
            return if (cmp == 0) compareValues(if ((o1 as ScoredItem).hasSeeders) 1 else 0, if ((o2 as ScoredItem).hasSeeders) 1 else 0) else cmp
         }
         6 -> {
            val cmp: Int = (this.source as BaseOrderComparator).compare(o1, o2);
            return if (cmp == 0) compareValues((o1 as ScoredItem).score, (o2 as ScoredItem).score) else cmp
         }
         7 -> {
            val cmp: Int = (this.source as Comparator<Any?>).compare(o1, o2);
            // Ties fall back to the layout nodes' z-order.
            return if (cmp == 0) LayoutNode.ZComparator.compare((o1 as LayoutEntry).node, (o2 as LayoutEntry).node) else cmp
         }
         8 -> {
            val cmp: Int = (this.source as SortComparator).compare(o1, o2);
            // Ties keep the entries' index order, so equal items stay in their original sequence.
            return if (cmp == 0) compareValues((o1 as LayoutEntry).index, (o2 as LayoutEntry).index) else cmp
         }
         16 -> {
            val cmp: Int = (this.source as BaseOrderComparator).compare(o1, o2);
            // The arguments are swapped so English images come first: with o1 "en" and o2 not,
            // compareValues(false, true) gives -1.
            return if (cmp == 0) compareValues((o2 as TmdbImage).iso6391 == "en", (o1 as TmdbImage).iso6391 == "en") else cmp
         }
         22 -> {
            val row: CatalogRow = this.source as CatalogRow;
            return compareValues(CatalogLoader.orderKey(row, o1 as MetaPreview), CatalogLoader.orderKey(row, o2 as MetaPreview))
         }
      }
   }
}
