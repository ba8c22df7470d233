/*
 * Holds a cue's start time in ms and an optional explicit duration, which is null when absent.
 */
package app.subtitle

private data class PendingIndexedCue(
    val startTimeMs: Long,
    val explicitDurationMs: Long?
)
