/*
 * Serializable library entry: a media type, its media and optional metadata.
 */
package app.privavia

import kotlinx.serialization.Serializable

@Serializable
data class PrivaViaLibraryItem(
    val type: MediaType2,
    val media: PrivaViaMedia,
    val description: String? = null,
    val genres: List<String> = emptyList(),
    val listedAt: Long = 0,
    val rank: Int? = null,
    val releaseDate: String? = null
) {
    fun key(): String = "$type:${media.ids.key()}"

    /**
     * Compares type exactly but media ids through matches, not key equality.
     */
    fun isSameAs(other: PrivaViaLibraryItem): Boolean =
        type == other.type && media.ids.matches(other.media.ids)
}
