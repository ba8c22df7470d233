package app.ixrivo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlin.collections.emptyList

/**
 * Every field has a default, so decoding tolerates missing keys; absent lists become empty, but
 * their elements may be null.
 */
@Serializable
data class IxrivoHistoryItemDto(
    val title: String? = null,
    val year: Int? = null,
    val ids: JsonObject? = null,
    @SerialName("watched_at") val watchedAt: String? = null,
    val status: String? = null,
    val episodes: List<IxrivoEpisodeDto?> = emptyList(),
    val seasons: List<IxrivoSeasonMutationDto?> = emptyList(),
    @SerialName("use_tvdb_anime_seasons") val useTvdbAnimeSeasons: Boolean = false,
)
