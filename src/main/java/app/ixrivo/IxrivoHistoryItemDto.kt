/*
 * Describes one history entry as a serializable data class whose fields all have defaults, so
 * absent keys decode to null, an empty list or false. Encoding and decoding go through
 * IxrivoHistoryItemDtoSerializer, which takes its per-field serializers from childSerializers by
 * index.
 */
package app.ixrivo

import app.fetch.SharedValueFactory
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject
import kotlin.collections.emptyList

@Serializable(with = IxrivoHistoryItemDtoSerializer::class)
data class IxrivoHistoryItemDto(
    val title: String? = null,
    val year: Int? = null,
    val ids: JsonObject? = null,
    @SerialName("watched_at")
    val watchedAt: String? = null,
    val status: String? = null,
    val episodes: List<IxrivoEpisodeDto?> = emptyList(),
    val seasons: List<IxrivoSeasonMutationDto?> = emptyList(),
    @SerialName("use_tvdb_anime_seasons")
    val useTvdbAnimeSeasons: Boolean = false,
) {
    /**
     * Entries follow declaration order, with title at 0 through useTvdbAnimeSeasons at 7. The
     * lazyOf entries are built at once, while the two list serializers are built only on first
     * access. The whole array is cast to Any? serializers.
     */
    companion object {
        /** The child serializers IxrivoHistoryItemDtoSerializer reads: the episodes' list at 5 (its elements nullable) and the seasons' at 6 (SharedValueFactory kind 25). */
        @Suppress("UNCHECKED_CAST")
        internal val childSerializers: Array<Lazy<KSerializer<Any?>>> = arrayOf(
            lazyOf(String.serializer().nullable), lazyOf(Int.serializer().nullable), lazyOf(JsonObject.serializer().nullable),
            lazyOf(String.serializer().nullable), lazyOf(String.serializer().nullable),
            lazy { ListSerializer(IxrivoEpisodeDto.serializer().nullable) },
            lazy(SharedValueFactory(25)) as Lazy<KSerializer<Any?>>,
            lazyOf(Boolean.serializer()),
        ) as Array<Lazy<KSerializer<Any?>>>
    }
}
