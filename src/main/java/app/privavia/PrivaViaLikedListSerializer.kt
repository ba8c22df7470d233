/*
 * Converts PrivaViaLikedList to and from any kotlinx.serialization format, one element at a time.
 * The descriptor fixes five elements in order, and deserialize, serialize and childSerializers all
 * address them by the same indices 0 to 4. Adding or reordering a field therefore means changing
 * all three together. id and name are required, while description, mediaType and updatedAt are
 * nullable and optional.
 */
package app.privavia

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object PrivaViaLikedListSerializer : GeneratedSerializer<PrivaViaLikedList> {
    
    /**
     * Element names become the keys in encoded output. isOptional marks which elements may be
     * missing from the input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.sysalin.tv.data.privavia.PrivaViaLikedList",
        generatedSerializer = this,
        elementsCount = 5,
    ).apply {
        addElement(name = "id", isOptional = false)
        addElement(name = "name", isOptional = false)
        addElement(name = "description", isOptional = true)
        addElement(name = "mediaType", isOptional = true)
        addElement(name = "updatedAt", isOptional = true)
    }
    
    override fun deserialize(decoder: Decoder): PrivaViaLikedList {
        val compositeDecoder = decoder.beginStructure(descriptor)
        
        // Locals start at defaults, so an element absent from the input leaves id at 0L and the
        // others at null.
        var id: Long = 0L
        // Bit mask of decoded elements, with bit 1 shl index set for each index seen. id and name
        // alone give 3, and all five elements give 31.
        var set: Int = 0
        var name: String? = null
        var description: String? = null
        var mediaType: MediaType? = null
        var updatedAt: String? = null
        var decode: Boolean = true
        
        // Elements may arrive in any order, so decoding loops until the decoder reports
        // DECODE_DONE.
        while (decode) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> decode = false
                0 -> {
                    id = compositeDecoder.decodeLongElement(descriptor, 0)
                    set = set or 1
                }
                1 -> {
                    name = compositeDecoder.decodeStringElement(descriptor, 1)
                    set = set or 2
                }
                2 -> {
                    description = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), description)
                    set = set or 4
                }
                3 -> {
                    // MediaType's serializer is taken from slot 3 of the class's lazySerializers,
                    // the same lookup that childSerializers and serialize use.
                    mediaType = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, PrivaViaLikedList.lazySerializers[3].value as KSerializer<MediaType>, mediaType)
                    set = set or 8
                }
                4 -> {
                    updatedAt = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), updatedAt)
                    set = set or 16
                }
                else -> throw ed.v_2(index)
            }
        }
        
        compositeDecoder.endStructure(descriptor)
        // The bit set tells the constructor which fields were present.
        return PrivaViaLikedList(set, id, name, description, mediaType, updatedAt)
    }
    /**
     * Order matches the descriptor's element indices, and the three optional elements are wrapped
     * as nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Long.serializer(),
        String.serializer(),
        String.serializer().nullable,
        (PrivaViaLikedList.lazySerializers[3].value as KSerializer<MediaType>).nullable,
        String.serializer().nullable,
    )
    override fun serialize(encoder: Encoder, value: PrivaViaLikedList) {
        val compositeOutput = encoder.beginStructure(descriptor)
        compositeOutput.encodeLongElement(descriptor, 0, value.id)
        compositeOutput.encodeStringElement(descriptor, 1, value.name)
        // An optional element is written only when it is non-null or the encoder asks for
        // defaults. When the format does not encode defaults, a null description is left out
        // rather than written as null.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || value.description != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.description)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 3) || value.mediaType != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 3, PrivaViaLikedList.lazySerializers[3].value as KSerializer<MediaType>, value.mediaType)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 4) || value.updatedAt != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.updatedAt)
        }
        compositeOutput.endStructure(descriptor)
    }
}
