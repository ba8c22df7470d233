/*
 * Models one season as an optional number plus its episode list, serialized through
 * IxrivoSeasonSerializer. That serializer takes its per-field serializers from the companion's
 * array, whose entries are built lazily on first use.
 */
package app.ixrivo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@Serializable(with = IxrivoSeasonSerializer::class)
data class IxrivoSeason(
    val number: Int? = null,
    val episodes: List<IxrivoEpisode> = emptyList()
) {
    /**
     * Index 0 is the nullable Int for number and index 1 is the episodes list, matching the
     * constructor's field order.
     */
    companion object {
        /** The child serializers IxrivoSeasonSerializer reads; the episodes' list is LazyValueFactory kind 6. */
        @Suppress("UNCHECKED_CAST")
        internal val `$childSerializers`: Array<Lazy<KSerializer<Any?>>> = arrayOf(
            lazyOf(Int.serializer().nullable as KSerializer<Any?>),
            lazy(LazyValueFactory(6)) as Lazy<KSerializer<Any?>>,
        )
    }
}

/**
 * Keeps the number and replaces only the episode list, the same result as copy(episodes =
 * episodes).
 */
fun IxrivoSeason.withEpisodes(episodes: List<IxrivoEpisode>): IxrivoSeason =
    IxrivoSeason(
        number = number,
        episodes = episodes
    )
