/*
 * Converts IxrivoUser to and from a structure with a single optional, nullable name key. Decoding
 * yields null when the key is absent or explicitly null, and a repeated key is decoded again with
 * the earlier value passed in. Encoding omits a null name unless the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.ixrivo

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object IxrivoUserSerializer : GeneratedSerializer<IxrivoUser> {
    /**
     * There is one element, at index 0. Any other index reaching deserialize raises
     * UnknownFieldException.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.ixrivo.IxrivoUser", this, 1).apply {
        addElement("name", isOptional = true)
    }

    @OptIn(InternalSerializationApi::class)
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
    )

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): IxrivoUser = decoder.decodeStructure(descriptor) {
        // Bit 0 is set once name is read, so the mask ends as either 1 or 0.
        var seen1 = 0
        var local0: String? = null
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    local0 = decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
                    seen1 = seen1 or (1 shl 0)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // An absent key leaves local0 null, which gives IxrivoUser(null).
        IxrivoUser(local0)
    }

    @OptIn(InternalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: IxrivoUser): Unit = encoder.encodeStructure(descriptor) {
        // With defaults off, IxrivoUser(null) encodes as an empty structure, and a user with a
        // non-null name encodes as one name key.
        if (shouldEncodeElementDefault(descriptor, 0) || value.name != null) {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.name)
        }
    }

}
