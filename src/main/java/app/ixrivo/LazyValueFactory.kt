/*
 * Maps an integer kind to a serializer or plain value, so a lazy built from it creates that value
 * on first use. Kinds give list or map serializers, Unit, null, false or a UUID string.
 */
package app.ixrivo

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import stream.badge.StreamBadgeFilterSerializer
import java.util.UUID

// Produces the value selected by kind on every invocation.
class LazyValueFactory(val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            // Kinds 4, 7, 10-12, 14 and 19-21 stand in left-out LazyValueFactoryPending.kt.
            4, 7, 10, 11, 12, 14, 19, 20, 21 -> TODO("LazyValueFactory kind $kind: see LazyValueFactoryPending.kt")
            0 -> ListSerializer(IxrivoSeasonSerializer)
            // Kinds 1 and 2 build equal but separate serializers for IxrivoDetailDto's two lists.
            1 -> ListSerializer(IxrivoListItemDtoSerializer)
            2 -> ListSerializer(IxrivoListItemDtoSerializer)
            // IxrivoMedia's ids: a map of strings to JSON values.
            3 -> MapSerializer(String.serializer(), JsonElement.serializer())
            5 -> ListSerializer(IxrivoPlaybackSession.serializer())
            6 -> ListSerializer(IxrivoEpisodeSerializer)
            8 -> Unit
            9 -> Unit
            13 -> ListSerializer(StreamBadgeFilterSerializer)
            // Each invocation yields a new random UUID string; a Lazy keeps its first one.
            15 -> UUID.randomUUID().toString()
            16 -> Unit
            17 -> null
            18 -> false
            22 -> Unit
            23 -> Unit
            24 -> Unit
            25 -> Unit
            26 -> Unit
            27 -> g1.h_2.s(0)
            28 -> g1.h_2.s(false)
            else -> g1.h_2.s(false)
        }
    }
}
