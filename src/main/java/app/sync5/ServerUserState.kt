package app.sync5

/** What the server's own user data says about one library item. */
data class ServerUserState(
    val videoId: String,
    val positionMs: Long,
    val durationMs: Long,
    val played: Boolean,
    val lastPlayedEpochMs: Long?,
    val season: Int?,
    val episode: Int?,
    val title: String?,
)
