/*
 * Identifies an external cue by its start, end and text.
 */
package app.subtitle

data class ExternalCueKey(
    val startTimeMs: Long,
    val endTimeMs: Long,
    val text: String,
)
