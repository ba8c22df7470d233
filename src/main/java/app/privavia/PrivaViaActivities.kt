package app.privavia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The account's last activity times by group ("watched_at", ...) and the server's clock then. */
@Serializable
data class PrivaViaActivities(
    @SerialName("values") val timestamps: Map<String, String?>,
    val serverTime: String,
)
