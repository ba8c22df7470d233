/*
 * Converts DirectPlayProfile to and from a structured format by hand, using a four-element
 * descriptor whose element names are the wire keys Type, Container, VideoCodec and AudioCodec.
 * deserialize seeds each local with the class default, overwrites only the elements the decoder
 * reports, and builds the profile once the decoder signals done. serialize skips any element still
 * at its default unless the encoder asks for defaults. Element order in the descriptor fixes the
 * indices that childSerializers, deserialize and serialize share, so the three must change
 * together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package mediabrowser

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** GeneratedSerializer for [DirectPlayProfile]. */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
internal object DirectPlayProfileSerializer : GeneratedSerializer<DirectPlayProfile> {
    /**
     * Every element is added with true (optional), so a missing key never throws. The count 4 must
     * equal the number of addElement calls.
     */
    override val descriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.mediaserver.mediabrowser.DirectPlayProfile", this, 4).apply {
        addElement("Type", true)
        addElement("Container", true)
        addElement("VideoCodec", true)
        addElement("AudioCodec", true)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer().nullable, String.serializer().nullable, String.serializer().nullable)
    override fun deserialize(decoder: Decoder): DirectPlayProfile {
        // Bit n of i is set when element n is read. Every element here is optional, so no
        // missing-field check follows the loop.
        val d = decoder.beginStructure(descriptor); var i = 0; var l0 = "Video"; var l1: String? = null; var l2: String? = null; var l3: String? = null
        while (true) { when (val index = d.decodeElementIndex(descriptor)) {
            0 -> { l0 = d.decodeStringElement(descriptor, 0); i = i or 1 }
            // Passing the previous l1 lets the decoder merge or replace it if the key appears
            // twice; an explicit null value decodes to null.
            1 -> { l1 = d.decodeNullableSerializableElement(descriptor, 1, String.serializer(), l1); i = i or 2 }
            2 -> { l2 = d.decodeNullableSerializableElement(descriptor, 2, String.serializer(), l2); i = i or 4 }
            3 -> { l3 = d.decodeNullableSerializableElement(descriptor, 3, String.serializer(), l3); i = i or 8 }
            CompositeDecoder.DECODE_DONE -> break
            else -> throw UnknownFieldException(index)
        }}
        d.endStructure(descriptor)
        return DirectPlayProfile(type = l0, container = l1, videoCodec = l2, audioCodec = l3)
    }
    override fun serialize(encoder: Encoder, value: DirectPlayProfile) {
        val e = encoder.beginStructure(descriptor)
        // Example: with defaults off, a profile with type "Video", container "mkv" and no codecs
        // writes only Container.
        if (e.shouldEncodeElementDefault(descriptor, 0) || value.type != "Video") e.encodeStringElement(descriptor, 0, value.type)
        if (e.shouldEncodeElementDefault(descriptor, 1) || value.container != null) e.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.container)
        if (e.shouldEncodeElementDefault(descriptor, 2) || value.videoCodec != null) e.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.videoCodec)
        if (e.shouldEncodeElementDefault(descriptor, 3) || value.audioCodec != null) e.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.audioCodec)
        e.endStructure(descriptor)
    }
}
