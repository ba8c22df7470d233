/*
 * Holds nullable start, end and total values of a range.
 */
package app.subtitle

internal data class ContentRange(
    val start: Long?,
    val end: Long?,
    val total: Long?,
)
