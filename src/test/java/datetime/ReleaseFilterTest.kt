/*
 * Checks ReleaseFilter against a fixed day, 2025-06-01 UTC, given both as today and as a clock so
 * that results don't depend on the real date. isUnreleased reads the released stamp first and
 * falls back to the first year in releaseInfo. withoutUnreleased applies that test to a
 * CatalogRow's items and returns the same row object when nothing is removed.
 */
package datetime

import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The home rows drop titles that are not out yet: by their release stamp, else by the year in their release info. */
class ReleaseFilterTest {
    private val today = LocalDate.of(2025, 6, 1)
    private val clock = Clock.fixed(Instant.parse("2025-06-01T12:00:00Z"), ZoneOffset.UTC)

    private fun preview(id: String, released: String? = null, releaseInfo: String? = null) =
        MetaPreview(id = id, type = ContentType.MOVIE, name = id, poster = null, released = released, releaseInfo = releaseInfo)

    @Test
    fun stampDecidesElseTheReleaseInfoYear() {
        // This stamp is after today, so the title is unreleased; the bare date 2025-05-01 on the
        // next line is parsed as well and lies in the past.
        assertTrue(ReleaseFilter.isUnreleased(preview("a", released = "2025-07-31T00:00:00Z"), today, clock))
        assertFalse(ReleaseFilter.isUnreleased(preview("b", released = "2025-05-01"), today, clock))
        // An unparseable stamp falls through to the release info; a range counts from its first year.
        assertTrue(ReleaseFilter.isUnreleased(preview("c", released = "soon", releaseInfo = "2026"), today, clock))
        // The range's first year, 2024, is before 2025, so the title counts as released even
        // though the range runs to 2027.
        assertFalse(ReleaseFilter.isUnreleased(preview("d", releaseInfo = "2024-2027"), today, clock))
        // A year equal to the current one counts as released.
        assertFalse(ReleaseFilter.isUnreleased(preview("e", releaseInfo = "2025"), today, clock))
        // With neither field set, the title is kept.
        assertFalse(ReleaseFilter.isUnreleased(preview("f"), today, clock))
    }

    @Test
    fun rowsKeepReleasedItemsAndStayTheSameWhenNothingIsDropped() {
        val row = CatalogRow(
            addonId = "a", addonName = "A", addonBaseUrl = "http://addon.test", catalogId = "c", catalogName = "C",
            type = ContentType.MOVIE, items = listOf(preview("old", releaseInfo = "1999"), preview("new", releaseInfo = "2099")),
        )
        // withoutUnreleased takes only today, with no clock, and the releaseInfo years alone
        // decide: 1999 stays and 2099 goes.
        assertEquals(listOf("old"), ReleaseFilter.withoutUnreleased(row, today).items.map { it.id })
        val released = row.copy(items = row.items.take(1))
        // assertSame rather than assertEquals: when no item is dropped, the very same row is
        // returned, not a copy.
        assertSame(released, ReleaseFilter.withoutUnreleased(released, today))
    }
}
