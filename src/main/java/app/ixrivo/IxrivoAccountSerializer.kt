/*
 * Converts an IxrivoAccount to and from a structure with one optional element, "id", which holds a
 * nullable Long. The descriptor declares that single element, and childSerializers gives its
 * nullable Long serializer. deserialize reads element indices until DECODE_DONE and builds the
 * account from whatever id it read. serialize writes the id only when the id is non-null or the
 * format asks for default values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ixrivo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object IxrivoAccountSerializer : GeneratedSerializer<IxrivoAccount> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.sysalin.tv.data.ixrivo.IxrivoAccount", this, 1).apply {
            // Passing true marks "id" as optional, so input without it decodes to an account whose
            // id is null.
            addElement("id", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        LongSerializer.nullable
    )

    override fun deserialize(decoder: Decoder): IxrivoAccount {
        var seenMask = 0
        var id: Long? = null
        val composite = decoder.beginStructure(descriptor)
        var decoding = true
        while (decoding) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> decoding = false
                0 -> {
                    // The previous id is passed in, and a repeated "id" key ends with the last
                    // value decoded.
                    id = composite.decodeNullableSerializableElement(descriptor, 0, LongSerializer, id)
                    seenMask = seenMask or (1 shl 0)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return IxrivoAccount(id)
    }

    override fun serialize(encoder: Encoder, value: IxrivoAccount) {
        var composite = encoder.beginStructure(descriptor)
        // A null id is skipped unless the encoder asks for defaults, so IxrivoAccount(null) can
        // encode as an empty structure.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.id != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, LongSerializer, value.id)
        }
        composite.endStructure(descriptor)
    }
}
