package app.welvelix

/** Saved playback position of one cloud-library file, as PlaybackProgressStore keeps it. */
data class PlaybackProgress(
    val positionMs: Long,
    val durationMs: Long,
    val completed: Boolean,
    val updatedAtMs: Long,
) {
    /** A position to resume from: started and not finished. */
    val isValid: Boolean get() = !completed && positionMs > 0L
}
