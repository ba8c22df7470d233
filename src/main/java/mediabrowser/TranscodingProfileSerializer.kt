/*
 * Converts TranscodingProfile to and from a nine-element structure in which Container, VideoCodec,
 * AudioCodec and Protocol are required and the rest fall back to defaults. deserialize seeds those
 * defaults, overwrites elements as the decoder reports them, and checks the required bits with
 * mask 30. It then calls the constructor with named arguments whose order differs from the
 * descriptor's. serialize always writes the four required strings and writes the optional ones
 * only when they differ from their defaults or the encoder asks for defaults. MaxAudioChannels is
 * carried as a String, default "8".
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package mediabrowser

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/** GeneratedSerializer for [TranscodingProfile]. */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
internal object TranscodingProfileSerializer : GeneratedSerializer<TranscodingProfile> {
    /**
     * Indices here fix the masks below: Container through Protocol sit at indices 1 to 4, and
     * their bits 2 + 4 + 8 + 16 sum to 30.
     */
    override val descriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.mediaserver.mediabrowser.TranscodingProfile", this, 9).apply {
        addElement("Type", true)
        addElement("Container", false)
        addElement("VideoCodec", false)
        addElement("AudioCodec", false)
        addElement("Protocol", false)
        addElement("Context", true)
        addElement("MaxAudioChannels", true)
        addElement("MinSegments", true)
        addElement("BreakOnNonKeyFrames", true)
    }
    /**
     * Index 6 uses String.serializer() because MaxAudioChannels is a string on both the decode and
     * encode paths.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), Int.serializer(), Boolean.serializer())
    override fun deserialize(decoder: Decoder): TranscodingProfile {
        // The seeded defaults "Video", "Streaming", "8", 1 and false match the literals serialize
        // compares against. Changing only one side would let serialize drop a value that then
        // decodes back as a different default.
        val d = decoder.beginStructure(descriptor); var i = 0; var l0 = "Video"; var l1: String? = null; var l2: String? = null; var l3: String? = null; var l4: String? = null; var l5 = "Streaming"; var l6 = "8"; var l7 = 1; var l8 = false
        while (true) { when (val index = d.decodeElementIndex(descriptor)) {
            0 -> { l0 = d.decodeStringElement(descriptor, 0); i = i or 1 }
            1 -> { l1 = d.decodeStringElement(descriptor, 1); i = i or 2 }
            2 -> { l2 = d.decodeStringElement(descriptor, 2); i = i or 4 }
            3 -> { l3 = d.decodeStringElement(descriptor, 3); i = i or 8 }
            4 -> { l4 = d.decodeStringElement(descriptor, 4); i = i or 16 }
            5 -> { l5 = d.decodeStringElement(descriptor, 5); i = i or 32 }
            6 -> { l6 = d.decodeStringElement(descriptor, 6); i = i or 64 }
            7 -> { l7 = d.decodeIntElement(descriptor, 7); i = i or 128 }
            8 -> { l8 = d.decodeBooleanElement(descriptor, 8); i = i or 256 }
            CompositeDecoder.DECODE_DONE -> break
            else -> throw UnknownFieldException(index)
        }}
        d.endStructure(descriptor)
        // Example: input lacking Protocol might give i = 14, and 14 and 30 is 14, not 30, so it
        // throws. Type and the trailing optional elements do not affect this check.
        if ((i and 30) != 30) throwMissingFieldException(i, 30, descriptor)
        // minSegments takes l7 only when bit 128 is set and otherwise uses 1. Because l7 already
        // starts at 1, both branches give 1 when MinSegments is absent.
        return TranscodingProfile(type = l0, container = l1!!, videoCodec = l2!!, audioCodec = l3!!, breakOnNonKeyFrames = l8, minSegments = if ((i and 128) != 0) l7 else 1, protocol = l4!!, context = l5, maxAudioChannels = l6)
    }
    override fun serialize(encoder: Encoder, value: TranscodingProfile) {
        val e = encoder.beginStructure(descriptor)
        val v0 = value.type; val v1 = value.container; val v2 = value.videoCodec; val v3 = value.audioCodec; val v4 = value.protocol; val v5 = value.context; val v6 = value.maxAudioChannels; val v7 = value.minSegments; val v8 = value.breakOnNonKeyFrames
        if (e.shouldEncodeElementDefault(descriptor, 0) || v0 != "Video") e.encodeStringElement(descriptor, 0, v0)
        // The four required strings are written unconditionally, matching the mask check in
        // deserialize.
        e.encodeStringElement(descriptor, 1, v1)
        e.encodeStringElement(descriptor, 2, v2)
        e.encodeStringElement(descriptor, 3, v3)
        e.encodeStringElement(descriptor, 4, v4)
        if (e.shouldEncodeElementDefault(descriptor, 5) || v5 != "Streaming") e.encodeStringElement(descriptor, 5, v5)
        if (e.shouldEncodeElementDefault(descriptor, 6) || v6 != "8") e.encodeStringElement(descriptor, 6, v6)
        // Example: minSegments 3 is written, while minSegments 1 is skipped unless defaults are
        // requested and decodes back to 1.
        if (e.shouldEncodeElementDefault(descriptor, 7) || v7 != 1) e.encodeIntElement(descriptor, 7, v7)
        if (e.shouldEncodeElementDefault(descriptor, 8) || v8) e.encodeBooleanElement(descriptor, 8, v8)
        e.endStructure(descriptor)
    }
}
