/*
 * Holds one loading-phase diagnostic entry with timing, plus an optional message, progress and
 * detail.
 */
package app.player

data class PlayerLoadingDiagnosticEvent(
    val timeMs: Long,
    val elapsedMs: Long,
    val phase: String,
    val message: String?,
    val progress: Float?,
    val detail: String?
)
