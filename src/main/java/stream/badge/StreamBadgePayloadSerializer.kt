/*
 * Hand-written kotlinx.serialization serializer for StreamBadgePayload that reads and writes two
 * optional list elements, filters and groups. Decoding loops over element indices until
 * DECODE_DONE and turns any absent list into an empty one. Encoding leaves out an empty list
 * unless the format asks for defaults. Both methods take element serializers from
 * StreamBadgePayload.lazySerializers, so indices 0 and 1 must agree between the descriptor, that
 * array and each method.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package stream.badge

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object StreamBadgePayloadSerializer : GeneratedSerializer<StreamBadgePayload> {
    /**
     * The order of the addElement calls fixes the element indices at 0 and 1. The true flag marks
     * each element optional, so input may omit it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.core.streams.StreamBadgePayload", this, 2).also {
        it.addElement("filters", true)
        it.addElement("groups", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StreamBadgePayload.lazySerializers[0].value,
        StreamBadgePayload.lazySerializers[1].value
    )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): StreamBadgePayload {
        val composite = decoder.beginStructure(this.descriptor)
        var filters: List<StreamBadgeFilterPayload>? = null
        var groups: List<StreamBadgeFilterGroup>? = null
        var loop = true

        while (loop) {
            // Indices arrive in input order rather than declaration order, so either field may
            // come first, come last or be absent.
            when (val index = composite.decodeElementIndex(this.descriptor)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> {
                    val serializer = StreamBadgePayload.lazySerializers[0].value as KSerializer<List<StreamBadgeFilterPayload>>
                    // The value read so far is passed back in, so a repeated key reaches the
                    // decoder together with the earlier result.
                    filters = composite.decodeSerializableElement(this.descriptor, 0, serializer, filters)
                }
                1 -> {
                    val serializer = StreamBadgePayload.lazySerializers[1].value as KSerializer<List<StreamBadgeFilterGroup>>
                    groups = composite.decodeSerializableElement(this.descriptor, 1, serializer, groups)
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        composite.endStructure(this.descriptor)

        // A missing element leaves its variable null, and it becomes an empty list here to match
        // the constructor defaults.
        return StreamBadgePayload(
            filters = if (filters == null) emptyList() else filters,
            groups = if (groups == null) emptyList() else groups
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: StreamBadgePayload) {
        val composite = encoder.beginStructure(this.descriptor)

        // An empty filters list is written only when the format asks for defaults. Otherwise the
        // key is dropped, and decoding restores it as empty.
        if (composite.shouldEncodeElementDefault(this.descriptor, 0) || value.filters != emptyList<StreamBadgeFilterPayload>()) {
            val serializer = StreamBadgePayload.lazySerializers[0].value as KSerializer<List<StreamBadgeFilterPayload>>
            composite.encodeSerializableElement(this.descriptor, 0, serializer, value.filters)
        }

        if (composite.shouldEncodeElementDefault(this.descriptor, 1) || value.groups != emptyList<StreamBadgeFilterGroup>()) {
            val serializer = StreamBadgePayload.lazySerializers[1].value as KSerializer<List<StreamBadgeFilterGroup>>
            composite.encodeSerializableElement(this.descriptor, 1, serializer, value.groups)
        }

        composite.endStructure(this.descriptor)
    }

}
