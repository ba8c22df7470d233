package datetime

import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

/**
 * Lenient date/time parsing shared by the release checks.
 *
 * Accepted forms:
 *  - ISO instants and offset or zoned date-times
 *  - offset-less local `LocalDateTime` stamps (interpreted in the caller's zone)
 *  - date-only stamps (`2026-07-16`)
 *  - embedded `YYYY-MM-DD` fragments found anywhere in the text
 *
 * Parse failures yield null instead of throwing.
 */
object DateParser {

    /**
     * Lookarounds reject fragments inside longer digit runs, so "12026-07-16" yields no match.
     */
    private val DATE_REGEX = Regex("(?<!\\d)\\d{4}-\\d{2}-\\d{2}(?!\\d)")

    /**
     * True iff the parsed release instant is at or before [clock]'s current
     * instant. Returns `null` when the string carries no parseable date.
     */
    fun isReleasedBy(raw: String?, clock: Clock): Boolean? {
        val zone = clock.zone
        val parsed = parseInstant(raw, zone) ?: return null
        // A stamp exactly equal to the clock's instant counts as released.
        return !parsed.isAfter(clock.instant())
    }

    /** Wall-clock variant of [isReleasedBy] (system default zone). */
    fun isReleasedNow(raw: String?): Boolean? =
        isReleasedBy(raw, Clock.systemDefaultZone())

    /**
     * Extracts the first `YYYY-MM-DD` fragment that is not adjacent to other
     * digits (so `2026-07-31T14:00:00-04:00` → `2026-07-31`). Returns null when
     * there is none or it is not a valid date.
     */
    fun parseIsoDate(raw: String): LocalDate? {
        val dateStr = DATE_REGEX.find(raw)?.value ?: return null
        return runCatching { LocalDate.parse(dateStr) }.getOrNull()
    }

    /**
     * Instant parser trying several stamp forms.
     *
     * Priority:
     *  1. ISO instants, offset and zoned date-times
     *  2. Offset-less local stamps (`2026-07-10T15:30:00.000`) → read in [zoneId]
     *  3. Date-only (`2026-07-16`) → UTC start-of-day
     *  4. Embedded ISO date fragment → UTC start-of-day
     */
    fun parseInstant(raw: String?, zoneId: ZoneId): Instant? {
        val s = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return null

        // Offset-bearing forms go first, because the fragment fallback would also match them but
        // drop their time and offset.
        parseInstantFlexible(s)?.let { return it }
        runCatching { LocalDateTime.parse(s).atZone(zoneId).toInstant() }.getOrNull()?.let { return it }
        // Date-only stamps use UTC midnight, not [zoneId], so "2026-07-16" is 2026-07-15T20:00 in
        // UTC-4.
        runCatching { LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC).toInstant() }.getOrNull()?.let { return it }
        // This also catches stamps LocalDateTime rejects, such as a space before the time, and the
        // time is then ignored.
        return parseIsoDate(s)?.atStartOfDay(ZoneOffset.UTC)?.toInstant()
    }

    /** [parseInstant] in the device's default time zone. */
    fun parseInstantDefaultZone(raw: String?): Instant? =
        parseInstant(raw, ZoneId.systemDefault())

    /** [raw] trimmed, else [fallback] trimmed; null when both are blank. */
    fun trimToNull(raw: String?, fallback: String?): String? = raw.trimToNull() ?: fallback.trimToNull()

    /**
     * Lenient [LocalDate] extraction across the full stamp family. Plain dates
     * parse directly; offset-bearing stamps are decoded to an [Instant] first so
     * the calendar day lands in [zoneId]; local date-times keep their own date;
     * otherwise the first embedded date fragment is used.
     */
    fun parseLocalDate(raw: String?, zoneId: ZoneId = ZoneId.systemDefault()): LocalDate? {
        val s = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return null

        // A bare date is tried first so it is never shifted by zone conversion.
        runCatching { LocalDate.parse(s) }.getOrNull()?.let { return it }

        // "2026-07-31T02:00:00Z" in America/New_York gives 2026-07-30.
        parseInstantFlexible(s)?.atZone(zoneId)?.toLocalDate()?.let { return it }
        runCatching { LocalDateTime.parse(s).toLocalDate() }.getOrNull()?.let { return it }

        return parseIsoDate(s)
    }

    /**
     * Returns null unless the stamp carries an offset or zone, leaving local stamps to the
     * callers.
     */
    private fun parseInstantFlexible(s: String): Instant? {
        runCatching { Instant.parse(s) }.getOrNull()?.let { return it }
        runCatching { OffsetDateTime.parse(s).toInstant() }.getOrNull()?.let { return it }
        runCatching { ZonedDateTime.parse(s).toInstant() }.getOrNull()?.let { return it }
        return null
    }
}

private fun String?.trimToNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }
