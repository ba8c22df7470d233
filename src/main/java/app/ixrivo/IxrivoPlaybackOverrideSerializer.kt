/*
 * Reads and writes IxrivoPlaybackOverride as a two-element structure under a fixed serial name: an
 * optional storageRevision string and a required playback list. deserialize loops over element
 * indices, records each field it sees in a bit mask, and fails if playback never appeared.
 * serialize writes storageRevision only when it is non-null or when defaults must be encoded, and
 * always writes playback. The playback list serializer comes from
 * IxrivoPlaybackOverride.childSerializers at index 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ixrivo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object IxrivoPlaybackOverrideSerializer : GeneratedSerializer<IxrivoPlaybackOverride> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.sysalin.tv.data.ixrivo.IxrivoPlaybackOverride",
        generatedSerializer = this,
        elementsCount = 2,
    ).apply {
        // The true flag marks storageRevision optional, so input may omit it and it then stays
        // null.
        addElement("storageRevision", true)
        addElement("playback", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = IxrivoPlaybackOverride.childSerializers
        return arrayOf(String.serializer().nullable, serializers[1].value)
    }

    override fun deserialize(decoder: Decoder): IxrivoPlaybackOverride {
        val input = decoder.beginStructure(descriptor)
        val serializers = IxrivoPlaybackOverride.childSerializers
        var storageRevision: String? = null
        var playback: List<IxrivoPlaybackOverrideItem>? = null
        // Bit 1 is set when storageRevision is read and bit 2 when playback is read; for example,
        // input holding only playback ends with mask 2.
        var mask = 0
        var continueLoop = true
        while (continueLoop) {
            // An index of -1 means the structure has ended; any index above 1 raises
            // UnknownFieldException.
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                -1 -> continueLoop = false
                0 -> {
                    storageRevision = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), storageRevision)
                    mask = mask or 1
                }
                1 -> {
                    playback = input.decodeSerializableElement(descriptor, 1, serializers[1].value, playback) as List<IxrivoPlaybackOverrideItem>
                    mask = mask or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Only bit 2 is required: a mask of 0 or 1 (storageRevision alone) throws a missing-field
        // error, while a mask of 2 or 3 passes.
        if ((mask and 2) != 2) throwMissingFieldException(mask, 2, descriptor)
        return IxrivoPlaybackOverride(
            storageRevision = storageRevision,
            playback = playback as List<IxrivoPlaybackOverrideItem>,
        )
    }

    override fun serialize(encoder: Encoder, value: IxrivoPlaybackOverride) {
        val output = encoder.beginStructure(descriptor)
        val serializers = IxrivoPlaybackOverride.childSerializers
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.storageRevision != null) {
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.storageRevision)
        }
        output.encodeSerializableElement(descriptor, 1, serializers[1].value as KSerializer<Any?>, value.playback)
        output.endStructure(descriptor)
    }
}
