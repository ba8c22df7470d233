package party

/* ── Error classification and key helpers (stateless top-level helpers) ─ */

internal fun JoinError(code: String?): JoinError? = when (code) {
    // Null means no error; unrecognized codes fall back to Network.
    null -> null
    "rate_limited" -> JoinError.RateLimited
    "party_not_found" -> JoinError.NotFound
    "party_full" -> JoinError.Full
    "party_ended" -> JoinError.Ended
    "removed" -> JoinError.Removed
    "unavailable" -> JoinError.Unavailable
    "not_member" -> JoinError.Removed
    else -> JoinError.Network
}

/**
 * Example: movie "tt1" without season or episode gives "movie|tt1||".
 */
internal fun directPlaybackCacheKey(
    season: Int?,
    episode: Int?,
    metaType: String,
    metaId: String,
): String = listOf(metaType.lowercase(), metaId, season?.toString().orEmpty(), episode?.toString().orEmpty())
    .joinToString("|")

internal val RemoteHttpUrlPattern = Regex("^https?://(?!localhost|127\\.|0\\.0\\.0\\.0|\\[::1])[^\\s/]+", RegexOption.IGNORE_CASE)

/**
 * The party key helper under the object name its callers use (PartyMedia,
 * app.player.PlaybackSyncKt); the id comes before the type, as PlaybackSyncKt passes them.
 */
object PartyUtils {
    fun buildCacheKey(season: Int?, episode: Int?, metaId: String, metaType: String): String =
        directPlaybackCacheKey(season, episode, metaType, metaId)
}
