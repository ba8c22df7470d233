/*
 * Converts IxrivoMedia to and from five elements (title, poster, year, runtime, ids) through the
 * GeneratedSerializer interface, reaching kotlinx.serialization internals under the suppressions
 * above. The descriptor fixes names and indices, and every method addresses elements by them.
 * Decoding stores values in locals in whatever order the decoder reports them, then builds
 * IxrivoMedia once the decoder signals the end. Encoding writes elements in index order and skips
 * those at their default. Each method takes the ids serializer from IxrivoMedia.childSerializers,
 * so that list and this descriptor must agree at index 4.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.ixrivo

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.json.JsonElement

@OptIn(InternalSerializationApi::class)
object IxrivoMediaSerializer : GeneratedSerializer<IxrivoMedia> {

    /**
     * Each addElement passes true as the optional flag, so input may leave out any element; the
     * order of these calls defines indices 0 to 4 used below.
     */
    override val descriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.ixrivo.IxrivoMedia", this, 5).apply {
        addElement("title", true)
        addElement("poster", true)
        addElement("year", true)
        addElement("runtime", true)
        addElement("ids", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Index 4 must line up with the "ids" element. Its serializer comes from IxrivoMedia and is
        // cast below without a check to Map<String, String>.
        val serializers = IxrivoMedia.childSerializers
        return arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable,
            serializers[4].value
        )
    }

    override fun deserialize(decoder: Decoder): IxrivoMedia {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val serializers = IxrivoMedia.childSerializers
        // Bits 1, 2, 4, 8 and 16 record which indices were read; reading only title and ids gives
        // 1 or 16 = 17.
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: Int? = null
        var local3: Int? = null
        // Starts as an empty map, so input without ids yields an empty map, the same value
        // serialize treats as the default.
        var local4: Map<String, JsonElement> = emptyMap()
        loop@ while (true) {
            when (val i = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // An explicit null in the input is accepted and stored as null, the same as a
                    // missing title.
                    local0 = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    local1 = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1)
                    bitMask0 = bitMask0 or 2
                }
                2 -> {
                    local2 = composite.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), local2)
                    bitMask0 = bitMask0 or 4
                }
                3 -> {
                    local3 = composite.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), local3)
                    bitMask0 = bitMask0 or 8
                }
                4 -> {
                    // The current map is passed as the previous value, so a repeated ids key
                    // reaches the serializer together with the map read earlier.
                    local4 = composite.decodeSerializableElement(descriptor, 4, serializers[4].value as KSerializer<Map<String, JsonElement>>, local4)
                    bitMask0 = bitMask0 or 16
                }
                else -> throw UnknownFieldException(i)
            }
        }
        // Called only after DECODE_DONE, so the decoder finishes the structure before the object
        // is built.
        composite.endStructure(descriptor)
        // Arguments are positional and must follow descriptor order: title, poster, year, runtime,
        // ids.
        return IxrivoMedia(local0, local1, local2, local3, local4)
    }

    override fun serialize(encoder: Encoder, value: IxrivoMedia) {
        val descriptor = descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        val serializers = IxrivoMedia.childSerializers
        // A null title is left out unless the encoder asks for defaults at this index; for
        // example, title = null with defaults off produces no title key.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.title != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.title)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.poster != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.poster)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.year != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, Int.serializer(), value.year)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.runtime != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, Int.serializer(), value.runtime)
        }
        // Compared by equality with an empty map, so any empty ids map is skipped as the default,
        // whatever its implementation.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.ids != emptyMap<String, JsonElement>()) {
            composite.encodeSerializableElement(descriptor, 4, serializers[4].value as KSerializer<Map<String, JsonElement>>, value.ids)
        }
        composite.endStructure(descriptor)
    }
}
