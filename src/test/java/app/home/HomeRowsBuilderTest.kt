/*
 * Tests HomeRowsBuilder on hand-built rows: which keys become rows, which titles the hero takes,
 * and how long rows are capped depending on the layout.
 */
package app.home

import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.legacyKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The row order, the hero's picks and the long-row cap that home's rows are published with. */
class HomeRowsBuilderTest {
    /**
     * Every item has no poster and uses its id as its name.
     */
    private fun meta(id: String, type: ContentType = ContentType.MOVIE) = MetaPreview(id = id, type = type, name = id, poster = null)

    private fun row(id: String, items: List<MetaPreview>, type: ContentType = ContentType.MOVIE) =
        CatalogRow("a", "A", "http://a", id, id, type, items = items)

    /**
     * Only the keys, rows, pinned keys and layout vary between tests; the other builder arguments
     * stay fixed.
     */
    private fun build(keys: List<String>, rows: Map<String, CatalogRow>, pinned: List<String> = emptyList(), layout: HomeLayout = HomeLayout.CLASSIC) =
        HomeRowsBuilder(keys, false, pinned, HomeViewModel(), rows, emptyMap(), layout).build()

    @Test
    fun theHeroTakesSevenMoviesSpreadOverTheRowsInOrderWithoutRepeats() {
        val first = row("one", (1..6).map { meta("m$it") })
        // m1 also appears in the first row, so the hero has to skip the repeat.
        val second = row("two", listOf(meta("m1")) + (7..12).map { meta("m$it") })
        val shows = row("shows", listOf(meta("s1", ContentType.SERIES)), ContentType.SERIES)
        val result = build(listOf("one", "two", "shows", "gone"), mapOf("one" to first, "two" to second, "shows" to shows))
        // Keys without a row are dropped; the rest keep the key order.
        assertEquals(listOf("one", "two", "shows"), result.displayRows.map { it.catalogId })
        // 7 over 3 rows: 3, 2, 2; the series row adds no movie, and m1 is taken once.
        assertEquals(5, result.heroItems.size)
        // The list equals its own distinct version only if no id repeats.
        assertEquals(result.heroItems.map { it.id }.distinct(), result.heroItems.map { it.id })
        assertTrue(result.heroItems.all { it.type == ContentType.MOVIE })
    }

    @Test
    fun aPinnedCatalogFeedsTheHeroAndLongRowsAreCappedOutsideTheModernLayout() {
        val long = row("long", (1..30).map { meta("m$it") })
        val shows = row("shows", (1..3).map { meta("s$it", ContentType.SERIES) }, ContentType.SERIES)
        val rows = mapOf("long" to long, "shows" to shows)
        // Pinning the series row by its legacyKey makes the hero take its three shows, although
        // without a pin the hero takes only movies.
        val pinned = build(listOf("long", "shows"), rows, pinned = listOf(shows.legacyKey()))
        assertEquals(listOf("s1", "s2", "s3").toSet(), pinned.heroItems.map { it.id }.toSet())

        val capped = pinned.displayRows.first()
        // In CLASSIC the 30 items are cut to 24 and hasMore is set, while fullRows keeps all 30.
        assertEquals(24, capped.items.size)
        assertTrue(capped.hasMore)
        assertEquals(30, pinned.fullRows.first().items.size)
        // MODERN keeps all 30 items and does not set hasMore.
        val modern = build(listOf("long"), rows, layout = HomeLayout.MODERN)
        assertEquals(30, modern.displayRows.first().items.size)
        assertFalse(modern.displayRows.first().hasMore)
    }
}
