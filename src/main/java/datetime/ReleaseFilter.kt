package datetime

import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.MetaPreview
import java.time.Clock
import java.time.LocalDate

object ReleaseFilter {

    /**
     * Matches a standalone year from 1900 to 2099, so "2024-2027" yields 2024.
     */
    private val YEAR_REGEX = Regex("\\b(19|20)\\d{2}\\b")

    fun withoutUnreleased(row: CatalogRow, today: LocalDate): CatalogRow {
        val clock = Clock.systemDefaultZone()
        val filtered = row.items.filterNot { isUnreleased(it, today, clock) }
        // Returns the same row instance when no item was removed.
        return if (filtered.size == row.items.size) row else row.copy(items = filtered)
    }

    fun isUnreleased(preview: MetaPreview, today: LocalDate): Boolean =
        isUnreleased(preview, today, Clock.systemDefaultZone())

    /**
     * A preview is unreleased when its release stamp lies after [clock]'s now or,
     * without a parseable stamp, when its release info names a year after [today].
     */
    fun isUnreleased(
        preview: MetaPreview,
        today: LocalDate,
        clock: Clock,
    ): Boolean {
        val timestamp = preview.released?.trim().takeIf { !it.isNullOrEmpty() }
        if (timestamp != null) {
            val released = DateParser.isReleasedBy(timestamp, clock)
            // Only an unparseable stamp falls through to the release info.
            if (released != null) return !released
        }

        // Missing release info counts as released.
        val releaseInfo = preview.releaseInfo?.trim() ?: return false
        val released = DateParser.isReleasedBy(releaseInfo, clock)
        if (released == null) {
            val year = YEAR_REGEX.find(releaseInfo)?.value?.toIntOrNull()
            // The year is compared against [today], not [clock], and a year equal to today's
            // counts as released.
            return year != null && year > today.year
        }
        return !released
    }
}

/** [ReleaseFilter.withoutUnreleased] as the home rows' builder calls it, on the row. */
fun CatalogRow.withoutUnreleased(today: LocalDate): CatalogRow = ReleaseFilter.withoutUnreleased(this, today)
