/*
 * Reads and writes dropped records made of a required ids object and an optional, nullable season.
 * Decoded fields are tracked in a bitmask, so a record without ids fails after the structure ends.
 */
package app.privavia

import app.serialization.v_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object PrivaViaDroppedRecordSerializer2 : GeneratedSerializer<PrivaViaDroppedRecord> {
    /**
     * The second argument of addElement marks optionality: ids is required, and season may be
     * absent.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.sysalin.tv.data.privavia.PrivaViaDroppedRecord", this, 2).apply {
            addElement("ids", false)
            addElement("season", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(PrivaViaIdsSerializer, IntSerializer.nullable)

    override fun deserialize(decoder: Decoder): PrivaViaDroppedRecord {
        val input = decoder.beginStructure(descriptor)
        // Bit 1 is set when ids is decoded and bit 2 when season is, even if the season value is
        // null.
        var mask = 0
        var ids: ContentIds? = null
        var season: Int? = null
        var keep = true
        while (keep) {
            when (val index = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> keep = false
                0 -> { ids = input.decodeSerializableElement(descriptor, 0, PrivaViaIdsSerializer, ids); mask = mask or 1 }
                1 -> { season = input.decodeNullableSerializableElement(descriptor, 1, IntSerializer, season); mask = mask or 2 }
                else -> throw v_2(index)
            }
        }
        input.endStructure(descriptor)
        // ids has no default: a record without it fails as a missing field.
        if (mask and 1 == 0) throwMissingFieldException(mask, 1, descriptor)
        // ids is non-null here because the mask check above passed; a missing season stays null.
        return PrivaViaDroppedRecord(ids!!, season)
    }

    override fun serialize(encoder: Encoder, value: PrivaViaDroppedRecord) {
        val out = encoder.beginStructure(descriptor)
        out.encodeSerializableElement(descriptor, 0, PrivaViaIdsSerializer, value.ids)
        // season is written when it is non-null or when the format encodes defaults; for example,
        // a null season with defaults off is omitted and decodes back to null.
        if (out.shouldEncodeElementDefault(descriptor, 1) || value.season != null) out.encodeNullableSerializableElement(descriptor, 1, IntSerializer, value.season)
        out.endStructure(descriptor)
    }
}
