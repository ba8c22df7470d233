/*
 * Holds one media-server item as a kotlinx-serializable record. Only id is required; every other
 * property falls back to null or an empty list or map, so input lacking those keys still decodes
 * instead of failing.
 */
package mediabrowser

import kotlinx.serialization.Serializable

/**
 * The plugin-generated serializer handles every property except people, whose reading and writing
 * is delegated to JellyfinPeopleSerializer. Nested types such as Studio, MediaSource and
 * DetailPageContent must themselves be serializable.
 */
@Serializable
data class BaseItem(
    val id: String,
    val name: String? = null,
    val type: String? = null,
    val collectionType: String? = null,
    val overview: String? = null,
    val productionYear: Int? = null,
    val premiereDate: String? = null,
    val endDate: String? = null,
    val status: String? = null,
    val communityRating: Double? = null,
    val officialRating: String? = null,
    val runTimeTicks: Long? = null,
    val genres: List<String> = emptyList(),
    val studios: List<Studio> = emptyList(),
    @Serializable(with = JellyfinPeopleSerializer::class)
    val people: List<Person> = emptyList(),
    val providerIds: Map<String, String> = emptyMap(),
    val imageTags: Map<String, String> = emptyMap(),
    val backdropImageTags: List<String> = emptyList(),
    val parentBackdropItemId: String? = null,
    val parentBackdropImageTags: List<String> = emptyList(),
    val parentLogoItemId: String? = null,
    val parentLogoImageTag: String? = null,
    val seriesId: String? = null,
    val seriesName: String? = null,
    val seriesPrimaryImageTag: String? = null,
    val indexNumber: Int? = null,
    val indexNumberEnd: Int? = null,
    val parentIndexNumber: Int? = null,
    val locationType: String? = null,
    val userData: DetailPageContent? = null,
    val mediaSources: List<MediaSource> = emptyList()
)
