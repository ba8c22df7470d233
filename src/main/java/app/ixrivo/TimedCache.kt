/*
 * Pairs a list of items with the millisecond time they were updated.
 */
package app.ixrivo

data class TimedCache<T>(
    val items: List<T>,
    val updatedAtMs: Long
)
