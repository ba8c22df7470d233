/*
 * Encodes and decodes IxrivoDetailDto under two optional keys, similar and users_recommendations,
 * each a nullable list of IxrivoListItemDto. The list serializers come from
 * IxrivoDetailDto.lazySerializers, indexed 0 and 1 to match the descriptor, and each use fetches
 * them through value. An absent key and an explicit null both end as a null field. Null fields are
 * left out when encoding unless the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.ixrivo

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object IxrivoDetailDtoSerializer : GeneratedSerializer<IxrivoDetailDto> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.ixrivo.IxrivoDetailDto", this, 2).apply {
        addElement("similar", isOptional = true)
        addElement("users_recommendations", isOptional = true)
    }

    /**
     * Each list serializer is wrapped as nullable because both fields accept null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IxrivoDetailDto.lazySerializers[0].value.nullable,
        IxrivoDetailDto.lazySerializers[1].value.nullable,
    )

    override fun deserialize(decoder: Decoder): IxrivoDetailDto = decoder.decodeStructure(descriptor) {
        // Bit 0 or bit 1 records which key was read. With only similar present, the mask ends as
        // 1.
        var seen1 = 0
        var local0: List<IxrivoListItemDto>? = null
        var local1: List<IxrivoListItemDto>? = null
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    // Passing local0 back in lets a repeated similar key be decoded against the
                    // earlier list.
                    local0 = decodeNullableSerializableElement(descriptor, 0, IxrivoDetailDto.lazySerializers[0].value, local0)
                    seen1 = seen1 or (1 shl 0)
                }
                1 -> {
                    local1 = decodeNullableSerializableElement(descriptor, 1, IxrivoDetailDto.lazySerializers[1].value, local1)
                    seen1 = seen1 or (1 shl 1)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Positional call: similar comes first and usersRecommendations second, in descriptor
        // order.
        IxrivoDetailDto(local0, local1)
    }

    override fun serialize(encoder: Encoder, value: IxrivoDetailDto): Unit = encoder.encodeStructure(descriptor) {
        // Null fields are omitted unless defaults are requested, so a dto with both lists null
        // encodes as an empty structure.
        if (shouldEncodeElementDefault(descriptor, 0) || value.similar != null) {
            encodeNullableSerializableElement(descriptor, 0, IxrivoDetailDto.lazySerializers[0].value, value.similar)
        }
        if (shouldEncodeElementDefault(descriptor, 1) || value.usersRecommendations != null) {
            encodeNullableSerializableElement(descriptor, 1, IxrivoDetailDto.lazySerializers[1].value, value.usersRecommendations)
        }
    }

}
