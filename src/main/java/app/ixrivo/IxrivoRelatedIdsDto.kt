/*
 * Holds one item's identifiers across several services, each optional. Serialization goes through
 * IxrivoRelatedIdsSerializer instead of a generated serializer. The lowercase traktslug and
 * tvdbslug getters return the same values as the camel-case properties.
 */
package app.ixrivo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so an instance can be built from whichever IDs are known.
 */
@Serializable(with = IxrivoRelatedIdsSerializer::class)
data class IxrivoRelatedIdsDto(
    val ixrivo: Long? = null,
    val slug: String? = null,
    val imdb: String? = null,
    val tmdb: String? = null,
    val tvdb: String? = null,
    val mal: String? = null,
    val anidb: String? = null,
    val anilist: String? = null,
    val kitsu: String? = null,
    @SerialName("traktslug")
    val traktSlug: String? = null,
    @SerialName("tvdbslug")
    val tvdbSlug: String? = null
) {
    /** The slugs as IxrivoRelatedIdsSerializer reads them. */
    val traktslug: String? get() = traktSlug
    val tvdbslug: String? get() = tvdbSlug
}
