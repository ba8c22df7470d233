package app.privavia

import kotlinx.serialization.Serializable

/** The account's last activity times by group ("watched_at", ...) and the server's clock then. */
@Serializable
data class PrivaViaActivities(
    val timestamps: Map<String, String?>,
    val serverTime: String,
)
