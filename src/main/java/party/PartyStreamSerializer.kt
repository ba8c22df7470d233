/*
 * Converts PartyStream to and from kotlinx.serialization formats by hand, mapping fourteen
 * properties by index to snake_case wire names such as media_key and response_headers. The
 * descriptor, childSerializers, deserialize and serialize must agree on the indices 0 to 13. Only
 * media_key and url are required. Absent optional fields fall back to defaults: empty maps for the
 * two header fields, an empty string for addon_name and addon_id, an empty list for badges, and
 * null for the rest. serialize mirrors this by leaving out any optional field equal to its default
 * unless the format asks for defaults, so decoding its output restores the same values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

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
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object PartyStreamSerializer : GeneratedSerializer<PartyStream> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.core.party.PartyStream", this, 14).apply {
        addElement("media_key", false)
        addElement("url", false)
        addElement("headers", true)
        addElement("response_headers", true)
        addElement("name", true)
        addElement("description", true)
        addElement("addon_name", true)
        addElement("addon_id", true)
        addElement("addon_logo", true)
        addElement("filename", true)
        addElement("video_size", true)
        addElement("binge_group", true)
        addElement("stream_type", true)
        addElement("badges", true)
    }

    /**
     * The map and list serializers for headers, response_headers and badges come from
     * PartyStream.childSerializers, the same entries that deserialize and serialize cast to
     * concrete types. addon_name and addon_id use the non-null StringSerializer even though they
     * are optional.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        PartyStream.childSerializers[2]!!.value,
        PartyStream.childSerializers[3]!!.value,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer,
        StringSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
        LongSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        PartyStream.childSerializers[13]!!.value,
    )

    override fun deserialize(decoder: Decoder): PartyStream {
        // seen records one bit per element index, and the fourteen bits fit easily in an Int.
        var seen = 0
        var mediaKey: String? = null
        var url: String? = null
        var headers: Map<String, String>? = null
        var responseHeaders: Map<String, String>? = null
        var name: String? = null
        var description: String? = null
        var addonName: String? = null
        var addonId: String? = null
        var addonLogo: String? = null
        var filename: String? = null
        var videoSize: Long? = null
        var bingeGroup: String? = null
        var streamType: String? = null
        var badges: List<String>? = null
        val input = decoder.beginStructure(descriptor)
        // c holds the PartyStream.childSerializers entries for the header maps and the badges
        // list, each read through .value.
        val c = PartyStream.childSerializers
        var reading = true
        while (reading) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = false
                0 -> { mediaKey = input.decodeStringElement(descriptor, 0); seen = seen or (1 shl 0) }
                1 -> { url = input.decodeStringElement(descriptor, 1); seen = seen or (1 shl 1) }
                // The header maps are decoded as non-nullable, so unlike name or description they
                // have no null state. A missing key is handled after the loop.
                2 -> { headers = input.decodeSerializableElement(descriptor, 2, c[2]!!.value as KSerializer<Map<String, String>>, headers); seen = seen or (1 shl 2) }
                3 -> { responseHeaders = input.decodeSerializableElement(descriptor, 3, c[3]!!.value as KSerializer<Map<String, String>>, responseHeaders); seen = seen or (1 shl 3) }
                4 -> { name = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, name); seen = seen or (1 shl 4) }
                5 -> { description = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer, description); seen = seen or (1 shl 5) }
                // addon_name and addon_id are optional but non-nullable strings; when absent they
                // become empty strings after the loop.
                6 -> { addonName = input.decodeStringElement(descriptor, 6); seen = seen or (1 shl 6) }
                7 -> { addonId = input.decodeStringElement(descriptor, 7); seen = seen or (1 shl 7) }
                8 -> { addonLogo = input.decodeNullableSerializableElement(descriptor, 8, StringSerializer, addonLogo); seen = seen or (1 shl 8) }
                9 -> { filename = input.decodeNullableSerializableElement(descriptor, 9, StringSerializer, filename); seen = seen or (1 shl 9) }
                10 -> { videoSize = input.decodeNullableSerializableElement(descriptor, 10, LongSerializer, videoSize); seen = seen or (1 shl 10) }
                11 -> { bingeGroup = input.decodeNullableSerializableElement(descriptor, 11, StringSerializer, bingeGroup); seen = seen or (1 shl 11) }
                12 -> { streamType = input.decodeNullableSerializableElement(descriptor, 12, StringSerializer, streamType); seen = seen or (1 shl 12) }
                13 -> { badges = input.decodeSerializableElement(descriptor, 13, c[13]!!.value as KSerializer<List<String>>, badges); seen = seen or (1 shl 13) }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Mask 3 checks bits 0 and 1, which are media_key and url; every other element is
        // optional.
        if (seen and 3 != 3) throwMissingFieldException(seen, 3, descriptor)
        // Each non-null optional field is chosen by its bit. For input
        // {"media_key":"k","url":"u"}, seen is 3, so bit 2 is clear and headers become emptyMap().
        // Likewise addonName becomes "" and badges become emptyList(), while name, videoSize and
        // the other nullable fields stay null.
        return PartyStream(
            mediaKey!!, url!!, if (seen and (1 shl 2) == 0) emptyMap() else headers!!, if (seen and (1 shl 3) == 0) emptyMap() else responseHeaders!!,
            name, description, if (seen and (1 shl 6) == 0) "" else addonName!!, if (seen and (1 shl 7) == 0) "" else addonId!!, addonLogo, filename,
            videoSize, bingeGroup, streamType, if (seen and (1 shl 13) == 0) emptyList() else badges!!,
        )
    }

    override fun serialize(encoder: Encoder, value: PartyStream) {
        val output = encoder.beginStructure(descriptor)
        val c = PartyStream.childSerializers
        output.encodeStringElement(descriptor, 0, value.mediaKey)
        output.encodeStringElement(descriptor, 1, value.url)
        // Map and list defaults are compared by equality, so any empty headers map counts as the
        // default and is omitted, not only the emptyMap() instance.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.headers != emptyMap<String, String>()) output.encodeSerializableElement(descriptor, 2, c[2]!!.value as KSerializer<Map<String, String>>, value.headers)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.responseHeaders != emptyMap<String, String>()) output.encodeSerializableElement(descriptor, 3, c[3]!!.value as KSerializer<Map<String, String>>, value.responseHeaders)
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.name != null) output.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.name)
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.description != null) output.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.description)
        // An empty addonName or addonId is omitted, and it decodes back to the same empty string.
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.addonName != "") output.encodeStringElement(descriptor, 6, value.addonName)
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.addonId != "") output.encodeStringElement(descriptor, 7, value.addonId)
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.addonLogo != null) output.encodeNullableSerializableElement(descriptor, 8, StringSerializer, value.addonLogo)
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.filename != null) output.encodeNullableSerializableElement(descriptor, 9, StringSerializer, value.filename)
        // Nullable fields are written only when non-null unless the format asks for defaults; a
        // written null still decodes back to null.
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.videoSize != null) output.encodeNullableSerializableElement(descriptor, 10, LongSerializer, value.videoSize)
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.bingeGroup != null) output.encodeNullableSerializableElement(descriptor, 11, StringSerializer, value.bingeGroup)
        if (output.shouldEncodeElementDefault(descriptor, 12) || value.streamType != null) output.encodeNullableSerializableElement(descriptor, 12, StringSerializer, value.streamType)
        // badges follows the same rule as the header maps: an empty list is left out and decodes
        // back to emptyList().
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.badges != emptyList<String>()) output.encodeSerializableElement(descriptor, 13, c[13]!!.value as KSerializer<List<String>>, value.badges)
        output.endStructure(descriptor)
    }
}
