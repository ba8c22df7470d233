package app.sync2

/** The last startup or activity sync that went through: for which user key, and when. */
data class StartupSyncState(
    val userId: String,
    val completedAtElapsedMs: Long,
)
