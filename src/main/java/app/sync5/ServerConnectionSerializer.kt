/*
 * Reads and writes ServerConnection as twelve named elements with kotlinx.serialization. The
 * descriptor, childSerializers, deserialize and serialize all use the same element indexes 0 to
 * 11. Index 8 takes its list serializer from ServerConnection.lazySerializers, so that array,
 * these indexes and the constructor order must stay aligned. Decoding records each element it
 * reads in a bitmask, requires the first eight, and fills in defaults for the rest. Encoding
 * leaves out optional fields that hold their default values unless the format asks for defaults.
 */
package app.sync5

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object ServerConnectionSerializer : GeneratedSerializer<ServerConnection> {
    /**
     * The element order here fixes the indexes that decodeElementIndex returns and that the encode
     * calls pass.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.sysalin.tv.data.mediaserver.ServerConnection") {
            element<String>("id")
            element<String>("providerId")
            element<String>("name")
            element<String>("address")
            element<String>("remoteServerId")
            element<String>("remoteUserId")
            element<String>("userName")
            element<String>("credentialRef")
            element("libraries", ServerConnection.lazySerializers[8]!!.value.descriptor, isOptional = true)
            element<Boolean>("enabled", isOptional = true)
            element<Boolean>("useCatalogMetadata", isOptional = true)
            element<Boolean>("importWatchState", isOptional = true)
        }

    /**
     * This array must list the serializers in the same order as the descriptor's elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer(), String.serializer(), String.serializer(),
        String.serializer(), String.serializer(), String.serializer(), String.serializer(),
        ServerConnection.lazySerializers[8]!!.value, Boolean.serializer(), Boolean.serializer(), Boolean.serializer()
    )

    override fun deserialize(decoder: Decoder): ServerConnection {
        // Bit i is set once element i has been read. For example, reading only id and enabled
        // gives 0x201.
        var bitMask = 0
        var loopFlag = true
        var t0: String? = null
        var t1: String? = null
        var t2: String? = null
        var t3: String? = null
        var t4: String? = null
        var t5: String? = null
        var t6: String? = null
        var t7: String? = null
        var t8: List<ServerLibrary>? = null
        // Holds false until read. The default of true for enabled is applied later from bit 0x200,
        // not from this initial value.
        var t9 = false
        var t10 = false
        var t11 = false
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        val serializers = ServerConnection.lazySerializers

        while (loopFlag) {
            // -1 is the decoder's signal that no elements remain, which ends the loop.
            when (val idx = composite.decodeElementIndex(desc)) {
                -1 -> loopFlag = false
                0 -> { t0 = composite.decodeStringElement(desc, 0); bitMask = bitMask or 0x1 }
                1 -> { t1 = composite.decodeStringElement(desc, 1); bitMask = bitMask or 0x2 }
                2 -> { t2 = composite.decodeStringElement(desc, 2); bitMask = bitMask or 0x4 }
                3 -> { t3 = composite.decodeStringElement(desc, 3); bitMask = bitMask or 0x8 }
                4 -> { t4 = composite.decodeStringElement(desc, 4); bitMask = bitMask or 0x10 }
                5 -> { t5 = composite.decodeStringElement(desc, 5); bitMask = bitMask or 0x20 }
                6 -> { t6 = composite.decodeStringElement(desc, 6); bitMask = bitMask or 0x40 }
                7 -> { t7 = composite.decodeStringElement(desc, 7); bitMask = bitMask or 0x80 }
                // The earlier value t8 is passed in so the decoder can merge it if the element
                // appears twice.
                8 -> { t8 = composite.decodeSerializableElement(desc, 8, serializers[8]!!.value as KSerializer<List<ServerLibrary>>, t8); bitMask = bitMask or 0x100 }
                9 -> { t9 = composite.decodeBooleanElement(desc, 9); bitMask = bitMask or 0x200 }
                10 -> { t10 = composite.decodeBooleanElement(desc, 10); bitMask = bitMask or 0x400 }
                11 -> { t11 = composite.decodeBooleanElement(desc, 11); bitMask = bitMask or 0x800 }
                else -> throw SerializationException("An unknown field for index $idx")
            }
        }

        composite.endStructure(desc)
        // The first eight fields are required
        if ((bitMask and 0xff) != 0xff) throwMissingFieldException(bitMask, 0xff, desc)
        // The !! casts cannot fail here, because each of the first eight bits is set only together
        // with its variable. A missing credentialRef leaves the low byte at 0x7f, so the check
        // above throws first. libraries and enabled fall back to their defaults by their bits. The
        // last two booleans rely on starting as false, which matches their defaults.
        return ServerConnection(
            id = t0!!, providerId = t1!!, name = t2!!, address = t3!!,
            remoteServerId = t4!!, remoteUserId = t5!!, userName = t6!!, credentialRef = t7!!,
            libraries = if ((bitMask and 0x100) != 0) t8 ?: emptyList() else emptyList(),
            enabled = if ((bitMask and 0x200) != 0) t9 else true,
            useCatalogMetadata = t10, importWatchState = t11
        )
    }

    /**
     * Each optional element is written only when the format asks for defaults or the value differs
     * from the constructor default.
     */
    override fun serialize(encoder: Encoder, value: ServerConnection) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        val serializers = ServerConnection.lazySerializers
        composite.encodeStringElement(desc, 0, value.id)
        composite.encodeStringElement(desc, 1, value.providerId)
        composite.encodeStringElement(desc, 2, value.name)
        composite.encodeStringElement(desc, 3, value.address)
        composite.encodeStringElement(desc, 4, value.remoteServerId)
        composite.encodeStringElement(desc, 5, value.remoteUserId)
        composite.encodeStringElement(desc, 6, value.userName)
        composite.encodeStringElement(desc, 7, value.credentialRef)
        // The comparison uses list equality, so any empty libraries list is left out.
        if (composite.shouldEncodeElementDefault(desc, 8) || value.libraries != emptyList<ServerLibrary>()) composite.encodeSerializableElement(desc, 8, serializers[8]!!.value as KSerializer<List<ServerLibrary>>, value.libraries)
        // enabled is written only when it is false.
        if (composite.shouldEncodeElementDefault(desc, 9) || !value.enabled) composite.encodeBooleanElement(desc, 9, value.enabled)
        // This flag and importWatchState are written only when true.
        if (composite.shouldEncodeElementDefault(desc, 10) || value.useCatalogMetadata) composite.encodeBooleanElement(desc, 10, value.useCatalogMetadata)
        if (composite.shouldEncodeElementDefault(desc, 11) || value.importWatchState) composite.encodeBooleanElement(desc, 11, value.importWatchState)
        composite.endStructure(desc)
    }
}
