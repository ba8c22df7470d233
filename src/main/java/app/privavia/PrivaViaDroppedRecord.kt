/*
 * Serializable record of content ids plus an optional season that defaults to null.
 */
package app.privavia

import kotlinx.serialization.Serializable

@Serializable
data class PrivaViaDroppedRecord(
    val ids: ContentIds,
    val season: Int? = null,
) {
    companion object
}
