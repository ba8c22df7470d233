package app.privavia

import java.time.Instant

/** An ISO-8601 time as PrivaVia sends it ("2024-03-01T20:15:00.000Z") in epoch ms; 0 when absent or unreadable. */
internal fun parseInstant(value: String?): Long =
    value?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() } ?: 0L
