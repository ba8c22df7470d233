/*
 * Converts PlaybackInfoResult to and from a structure of MediaSources, PlaySessionId and
 * ErrorCode, all optional. The list serializer comes from the lazy array in PlaybackInfoResult's
 * companion, which childSerializers, deserialize and serialize all share. The two strings use the
 * nullable StringSerializer. Decoding gathers elements in any key order and fills in defaults
 * afterwards. Encoding drops elements equal to their defaults unless the format asks for them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package mediabrowser

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
internal object PlaybackInfoResultSerializer : GeneratedSerializer<PlaybackInfoResult> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.sysalin.tv.data.mediaserver.mediabrowser.PlaybackInfoResult", this, 3).apply {
            addElement("MediaSources", true)
            addElement("PlaySessionId", true)
            addElement("ErrorCode", true)
        }

    /**
     * Index 0 is the only non-null slot in the companion array, so the !! holds; reading value
     * builds the list serializer on the first call.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        PlaybackInfoResult.childSerializers[0]!!.value,
        StringSerializer.nullable,
        StringSerializer.nullable
    )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): PlaybackInfoResult {
        val desc = descriptor
        val childSerializers = PlaybackInfoResult.childSerializers
        val input = decoder.beginStructure(desc)
        // Kept nullable so an absent MediaSources key can be told apart and turned into an empty
        // list on return.
        var mediaSources: List<MediaSourceInfo>? = null
        var playSessionId: String? = null
        var errorCode: String? = null
        var running = true
        var bitMask = 0

        while (running) {
            when (val index = input.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> running = false
                0 -> {
                    // The cast is needed because the companion array is typed with a star
                    // projection.
                    mediaSources = input.decodeSerializableElement(desc, 0, childSerializers[0]!!.value, mediaSources) as List<MediaSourceInfo>?
                    bitMask = bitMask or 0x1
                }
                1 -> {
                    playSessionId = input.decodeNullableSerializableElement(desc, 1, StringSerializer, playSessionId)
                    bitMask = bitMask or 0x2
                }
                2 -> {
                    errorCode = input.decodeNullableSerializableElement(desc, 2, StringSerializer, errorCode)
                    bitMask = bitMask or 0x4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(desc)
        // Fills in the constructor defaults: a missing MediaSources key gives an empty list, and
        // missing strings stay null.
        return PlaybackInfoResult(
            mediaSources = mediaSources ?: emptyList(),
            playSessionId = playSessionId,
            errorCode = errorCode
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: PlaybackInfoResult) {
        val desc = descriptor
        val childSerializers = PlaybackInfoResult.childSerializers
        val output = encoder.beginStructure(desc)
        // The check compares by equality, so any empty list counts as the default. With
        // mediaSources empty and playSessionId "x", only PlaySessionId is written unless defaults
        // are encoded.
        if (output.shouldEncodeElementDefault(desc, 0) || value.mediaSources != emptyList<MediaSourceInfo>()) {
            output.encodeSerializableElement(
                desc,
                0,
                childSerializers[0]!!.value as KSerializer<List<MediaSourceInfo>>,
                value.mediaSources
            )
        }
        if (output.shouldEncodeElementDefault(desc, 1) || value.playSessionId != null) {
            output.encodeNullableSerializableElement(desc, 1, StringSerializer, value.playSessionId)
        }
        if (output.shouldEncodeElementDefault(desc, 2) || value.errorCode != null) {
            output.encodeNullableSerializableElement(desc, 2, StringSerializer, value.errorCode)
        }
        output.endStructure(desc)
    }
}
