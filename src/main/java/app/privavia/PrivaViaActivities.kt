package app.privavia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The account's last activity times by group ("watched_at", ...) and the server's clock then. */
@Serializable
data class PrivaViaActivities(
    @SerialName("values") val timestamps: Map<String, String?>,
    val serverTime: String,
) {
    /**
     * True when a group whose key [selects] (app.catalog.MappingLambda 10-12: dropped, watched,
     * paused) has another time here than in [other]; a group only one side lists differs.
     */
    fun differsFrom(other: PrivaViaActivities, selects: (Any?) -> Any?): Boolean =
        (timestamps.keys + other.timestamps.keys).any { key -> selects(key) == true && timestamps[key] != other.timestamps[key] }
}
