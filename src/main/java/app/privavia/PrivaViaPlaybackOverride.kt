/*
 * Serializable playback list for one account id, with an optional storage revision defaulting to
 * null.
 */
package app.privavia

import kotlinx.serialization.Serializable

@Serializable
data class PrivaViaPlaybackOverride(
    val accountId: Long,
    val storageRevision: String? = null,
    val playback: List<PrivaViaWatchedItem>,
)
