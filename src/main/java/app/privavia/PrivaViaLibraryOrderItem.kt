/*
 * Serializable pair of a media type and the content ids it applies to.
 */
package app.privavia

import kotlinx.serialization.Serializable

@Serializable
data class PrivaViaLibraryOrderItem(
    val type: MediaType2,
    val ids: ContentIds,
)
