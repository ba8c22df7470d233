package app.util

import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeParseException

/**
 * The day an episode airs, from an addon's release text: an ISO date, alone or at the start of a
 * date-time ("2024-05-01T00:00:00.000Z"); null when blank or unreadable.
 */
fun parseAirDate(airDate: String?): LocalDate? {
    val text = airDate?.trim()?.takeIf { it.length >= 10 } ?: return null
    return try {
        LocalDate.parse(text.substring(0, 10))
    } catch (e: DateTimeParseException) {
        null
    }
}

/** Whether that day has come in the device's time zone; null when the date can't be read. */
fun isAirDateReleased(airDate: String?): Boolean? =
    parseAirDate(airDate)?.let { !it.isAfter(LocalDate.now(ZoneId.systemDefault())) }
