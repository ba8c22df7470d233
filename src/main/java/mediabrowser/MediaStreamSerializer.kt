/*
 * Reads and writes MediaStream as ten optional elements, Type through DeliveryUrl, addressed by
 * index in the order the descriptor adds them. deserialize walks the indices the decoder reports,
 * keeps each value in its own local, sets a matching bit in present, and then passes the ten
 * locals by position to the MediaStream constructor. serialize follows the same order and writes
 * an element only when it is non-null (or true, for IsExternal), unless the encoder asks for
 * defaults. Every element is a primitive or a nullable primitive, so no lazily built child
 * serializers are needed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package mediabrowser

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object MediaStreamSerializer : GeneratedSerializer<MediaStream> {

    /**
     * The count 10 must match the addElement calls below. The index of each addElement is the
     * index that decodeElementIndex returns and the index that serialize passes, so these three
     * lists must change together.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.sysalin.tv.data.mediaserver.mediabrowser.MediaStream", this, 10).apply {
            addElement("Type", isOptional = true)
            addElement("Index", isOptional = true)
            addElement("Codec", isOptional = true)
            addElement("Language", isOptional = true)
            addElement("DisplayTitle", isOptional = true)
            addElement("Width", isOptional = true)
            addElement("Height", isOptional = true)
            addElement("IsExternal", isOptional = true)
            addElement("DeliveryMethod", isOptional = true)
            addElement("DeliveryUrl", isOptional = true)
        }

    /**
     * There is one entry per element, in descriptor order. IsExternal is the only non-nullable
     * entry, which matches its Boolean default of false.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(String.serializer().nullable, Int.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, Int.serializer().nullable, Int.serializer().nullable, Boolean.serializer(), String.serializer().nullable, String.serializer().nullable)

    /**
     * Elements may arrive in any order, and any of them may be absent. Each branch assigns its own
     * local, so if a key appears twice, the last value read is kept.
     */
    override fun deserialize(decoder: Decoder): MediaStream {
        val pluginDesc = descriptor
        val composite = decoder.beginStructure(pluginDesc)
        var local0: String? = null
        var local1: Int? = null
        var local2: String? = null
        var local3: String? = null
        var local4: String? = null
        var local5: Int? = null
        var local6: Int? = null
        // Starts as false, the IsExternal default, so an absent element yields false.
        var local7 = false
        var local8: String? = null
        var local9: String? = null
        // Bit k is set when element k is read. For example, a stream with only Codec and Width
        // gives 4 or 32 = 36.
        var present = 0
        loop@ while (true) {
            when (val index = composite.decodeElementIndex(pluginDesc)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    local0 = composite.decodeNullableSerializableElement(pluginDesc, index, String.serializer(), local0)
                    present = present or 1
                }
                1 -> {
                    local1 = composite.decodeNullableSerializableElement(pluginDesc, index, Int.serializer(), local1)
                    present = present or 2
                }
                2 -> {
                    local2 = composite.decodeNullableSerializableElement(pluginDesc, index, String.serializer(), local2)
                    present = present or 4
                }
                3 -> {
                    local3 = composite.decodeNullableSerializableElement(pluginDesc, index, String.serializer(), local3)
                    present = present or 8
                }
                4 -> {
                    local4 = composite.decodeNullableSerializableElement(pluginDesc, index, String.serializer(), local4)
                    present = present or 16
                }
                5 -> {
                    local5 = composite.decodeNullableSerializableElement(pluginDesc, index, Int.serializer(), local5)
                    present = present or 32
                }
                6 -> {
                    local6 = composite.decodeNullableSerializableElement(pluginDesc, index, Int.serializer(), local6)
                    present = present or 64
                }
                7 -> {
                    // Uses decodeBooleanElement rather than a nullable decoder, since IsExternal
                    // cannot be null.
                    local7 = composite.decodeBooleanElement(pluginDesc, index)
                    present = present or 128
                }
                8 -> {
                    local8 = composite.decodeNullableSerializableElement(pluginDesc, index, String.serializer(), local8)
                    present = present or 256
                }
                9 -> {
                    local9 = composite.decodeNullableSerializableElement(pluginDesc, index, String.serializer(), local9)
                    present = present or 512
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(pluginDesc)
        // All ten values in descriptor order; an element never read keeps its default (null, or false for IsExternal).
        return MediaStream(local0, local1, local2, local3, local4, local5, local6, local7, local8, local9)
    }

    /**
     * Writes elements in index order 0 to 9. Unless the encoder asks for defaults, a stream with
     * every field null and isExternal false produces an empty structure.
     */
    override fun serialize(encoder: Encoder, value: MediaStream) {
        val pluginDesc = descriptor
        val composite = encoder.beginStructure(pluginDesc)
        if (composite.shouldEncodeElementDefault(pluginDesc, 0) || value.type != null) {
            composite.encodeNullableSerializableElement(pluginDesc, 0, String.serializer(), value.type)
        }
        if (composite.shouldEncodeElementDefault(pluginDesc, 1) || value.index != null) {
            composite.encodeNullableSerializableElement(pluginDesc, 1, Int.serializer(), value.index)
        }
        if (composite.shouldEncodeElementDefault(pluginDesc, 2) || value.codec != null) {
            composite.encodeNullableSerializableElement(pluginDesc, 2, String.serializer(), value.codec)
        }
        if (composite.shouldEncodeElementDefault(pluginDesc, 3) || value.language != null) {
            composite.encodeNullableSerializableElement(pluginDesc, 3, String.serializer(), value.language)
        }
        if (composite.shouldEncodeElementDefault(pluginDesc, 4) || value.displayTitle != null) {
            composite.encodeNullableSerializableElement(pluginDesc, 4, String.serializer(), value.displayTitle)
        }
        if (composite.shouldEncodeElementDefault(pluginDesc, 5) || value.width != null) {
            composite.encodeNullableSerializableElement(pluginDesc, 5, Int.serializer(), value.width)
        }
        if (composite.shouldEncodeElementDefault(pluginDesc, 6) || value.height != null) {
            composite.encodeNullableSerializableElement(pluginDesc, 6, Int.serializer(), value.height)
        }
        // Because the default is false, a false IsExternal is omitted unless defaults are
        // requested. Reading that output back still gives false, through local7's initial value.
        if (composite.shouldEncodeElementDefault(pluginDesc, 7) || value.isExternal) {
            composite.encodeBooleanElement(pluginDesc, 7, value.isExternal)
        }
        if (composite.shouldEncodeElementDefault(pluginDesc, 8) || value.deliveryMethod != null) {
            composite.encodeNullableSerializableElement(pluginDesc, 8, String.serializer(), value.deliveryMethod)
        }
        if (composite.shouldEncodeElementDefault(pluginDesc, 9) || value.deliveryUrl != null) {
            composite.encodeNullableSerializableElement(pluginDesc, 9, String.serializer(), value.deliveryUrl)
        }
        composite.endStructure(pluginDesc)
    }
}
