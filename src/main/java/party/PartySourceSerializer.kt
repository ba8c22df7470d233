/*
 * Converts PartySource to and from any kotlinx.serialization format by hand, under snake_case
 * element names at indexes 0 to 6. The descriptor, childSerializers, deserialize and serialize
 * must all use the same index order and element types; changing one without the others breaks
 * round trips. Every element is optional and nullable. A missing key decodes to null, and a null
 * property is left out unless the format asks for default values to be encoded.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object PartySourceSerializer : GeneratedSerializer<PartySource> {
    /**
     * The element count of 7 must match the number of addElement calls. The true argument marks
     * each element optional, so input without that key still decodes.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.core.party.PartySource", this, 7).apply {
        addElement("info_hash", true)
        addElement("file_idx", true)
        addElement("filename", true)
        addElement("video_size", true)
        addElement("binge_group", true)
        addElement("addon_id", true)
        addElement("name", true)
    }

    /**
     * Position in this array is the element index. Each entry is wrapped as nullable so that an
     * explicit null in the input is accepted.
     */
    override fun childSerializers(): kotlin.Array<KSerializer<*>> {
        return kotlin.arrayOf(
            StringSerializer.nullable,
            IntSerializer.nullable,
            StringSerializer.nullable,
            LongSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): PartySource {
        val descriptor = descriptor
        val beginStructure = decoder.beginStructure(descriptor)
        var infoHash: String? = null
        var fileIdx: Int? = null
        var filename: String? = null
        var videoSize: Long? = null
        var bingeGroup: String? = null
        var addonId: String? = null
        var name: String? = null
        var shouldContinue = true
        // Elements arrive in input order, not index order. For example, {"name":"a","file_idx":3}
        // yields 6, then 1, then -1, which ends the loop and leaves the other five values null.
        // Any index not handled here throws UnknownFieldException.
        while (shouldContinue) {
            val index = beginStructure.decodeElementIndex(descriptor)
            when (index) {
                -1 -> shouldContinue = false
                // The result is assigned back, so a key that appears twice keeps the later value.
                0 -> infoHash = beginStructure.decodeNullableSerializableElement(descriptor, 0, StringSerializer, infoHash)
                1 -> fileIdx = beginStructure.decodeNullableSerializableElement(descriptor, 1, IntSerializer, fileIdx)
                2 -> filename = beginStructure.decodeNullableSerializableElement(descriptor, 2, StringSerializer, filename)
                3 -> videoSize = beginStructure.decodeNullableSerializableElement(descriptor, 3, LongSerializer, videoSize)
                4 -> bingeGroup = beginStructure.decodeNullableSerializableElement(descriptor, 4, StringSerializer, bingeGroup)
                5 -> addonId = beginStructure.decodeNullableSerializableElement(descriptor, 5, StringSerializer, addonId)
                6 -> name = beginStructure.decodeNullableSerializableElement(descriptor, 6, StringSerializer, name)
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure must run after the loop so the decoder can finish the enclosing object
        // before the next read.
        beginStructure.endStructure(descriptor)
        // Fields never seen in the input are passed as null.
        return PartySource(infoHash = infoHash, fileIdx = fileIdx, filename = filename, videoSize = videoSize, bingeGroup = bingeGroup, addonId = addonId, name = name)
    }

    override fun serialize(encoder: Encoder, value: PartySource) {
        val descriptor = descriptor
        val beginStructure = encoder.beginStructure(descriptor)
        // Each element is written when its value is non-null or when the format wants defaults
        // encoded, as with Json's encodeDefaults. Otherwise a null is skipped. With default
        // settings, PartySource(fileIdx = 2) writes only "file_idx":2.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) || value.infoHash != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.infoHash)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) || value.fileIdx != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 1, IntSerializer, value.fileIdx)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 2) || value.filename != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.filename)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 3) || value.videoSize != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 3, LongSerializer, value.videoSize)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 4) || value.bingeGroup != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.bingeGroup)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 5) || value.addonId != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.addonId)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 6) || value.name != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 6, StringSerializer, value.name)
        }
        // This closes the object after every element that passed its check, even when none did,
        // which yields an empty object.
        beginStructure.endStructure(descriptor)
    }
}
