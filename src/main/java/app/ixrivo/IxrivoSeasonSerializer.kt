/*
 * Converts IxrivoSeason to and from a two-element structure, with number at index 0 and episodes
 * at index 1. The episodes serializer is read at each use from IxrivoSeason's `$childSerializers`
 * array of Lazy values, so childSerializers, deserialize and serialize all rely on index 1 of that
 * array. Decoding falls back to an empty list when episodes is absent. Encoding leaves out a null
 * number and an empty episodes list unless the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.ixrivo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Both elements are optional. number is a nullable Int, and episodes uses the serializer that
 * IxrivoSeason holds at index 1 of its child serializer array.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object IxrivoSeasonSerializer : GeneratedSerializer<IxrivoSeason> {
    override val descriptor: SerialDescriptor = run {
        // The count 2 must equal the number of addElement calls; passing this lets the descriptor
        // take its element descriptors from childSerializers.
        val elementsOptionalSerializer = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.ixrivo.IxrivoSeason", this, 2)
        // true marks both elements optional, so an input with neither key still decodes.
        elementsOptionalSerializer.addElement("number", true)
        elementsOptionalSerializer.addElement("episodes", true)
        elementsOptionalSerializer
    }

    /**
     * The episodes serializer is looked up through a Lazy in IxrivoSeason, and index 1 must match
     * the episodes element index.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            IntSerializer.nullable,
            IxrivoSeason.`$childSerializers`[1].value,
        )

    override fun deserialize(decoder: Decoder): IxrivoSeason {
        val descriptor: SerialDescriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Read once per call; each Lazy resolves its serializer on first access to value.
        val `$childSerializers`: Array<Lazy<KSerializer<Any?>>> = IxrivoSeason.`$childSerializers`
        // number needs no tracking because its default is null, but episodes needs bit 0x2 to tell
        // an absent key from one that was read.
        var bitMask0 = 0
        var number: Int? = null
        var episodes: List<IxrivoEpisode>? = null
        var elementsMayHaveChanged = true
        while (elementsMayHaveChanged) {
            // -1 ends the loop; an index other than 0 or 1 throws UnknownFieldException.
            val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
            when (decodeElementIndex) {
                -1 -> {
                    elementsMayHaveChanged = false
                }

                0 -> {
                    number = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        IntSerializer.nullable,
                        number,
                    )
                    bitMask0 = bitMask0 or 0x1
                }

                1 -> {
                    // The result is cast to List<IxrivoEpisode>? without a check, because the
                    // serializer is typed as KSerializer<Any?>.
                    episodes = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        `$childSerializers`[1].value,
                        episodes,
                    ) as List<IxrivoEpisode>?
                    bitMask0 = bitMask0 or 0x2
                }

                else -> throw UnknownFieldException(decodeElementIndex)
            }
        }

        // Closes the structure only after the -1 index, so the input is fully read before the
        // season is built.
        compositeDecoder.endStructure(descriptor)
        // The bits are 0x1 for number and 0x2 for episodes; an absent episodes key keeps the
        // empty default.
        return IxrivoSeason(number, if (bitMask0 and 0x2 != 0) episodes!! else emptyList())
    }

    override fun serialize(encoder: Encoder, value: IxrivoSeason) {
        val descriptor: SerialDescriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        val `$childSerializers`: Array<Lazy<KSerializer<Any?>>> = IxrivoSeason.`$childSerializers`
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.number != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                0,
                IntSerializer.nullable,
                value.number,
            )
        }
        // The list is compared by equality, so any empty list is left out. For example, a season
        // with no episodes encodes as only number under a format that skips defaults, and decoding
        // gives emptyList again.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.episodes != emptyList<IxrivoEpisode>()) {
            compositeEncoder.encodeSerializableElement(
                descriptor,
                1,
                `$childSerializers`[1].value,
                value.episodes,
            )
        }
        // Closes the structure, even when neither element was written.
        compositeEncoder.endStructure(descriptor)
    }

}
