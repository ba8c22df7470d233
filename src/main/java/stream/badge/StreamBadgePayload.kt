/*
 * Holds badge filters and filter groups, both empty by default, and is serialized by
 * StreamBadgePayloadSerializer.
 */
package stream.badge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable(with = StreamBadgePayloadSerializer::class)
data class StreamBadgePayload(
    val filters: List<StreamBadgeFilterPayload> = emptyList(),
    val groups: List<StreamBadgeFilterGroup> = emptyList()
) {
    companion object {
        /**
         * Element serializers are built on first use and indexed in the serializer's element
         * order: 0 for filters, 1 for groups.
         */
        val lazySerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(StreamBadgeFilterPayload.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(StreamBadgeFilterGroup.serializer()) }
        )
    }
}
