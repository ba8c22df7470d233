/*
 * Converts PrivaViaActivities to and from any kotlinx.serialization format as a two-element
 * structure: a map under values and a string under serverTime. The descriptor fixes each element's
 * name and index, and childSerializers lists their serializers in the same index order. serialize
 * and deserialize both wrap their per-index calls in beginStructure and endStructure. Decoding
 * records each index it sees in a bitmask and fails if either element was absent.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.privavia

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object PrivaViaActivitiesSerializer : GeneratedSerializer<PrivaViaActivities> {
    /**
     * The serial name is a fixed string that does not follow this file's package. Formats that
     * record type names write that string, so changing it breaks data already stored. Both
     * elements are added as not optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.privavia.PrivaViaActivities", this, 2).also {
        it.addElement("values", false)
        it.addElement("serverTime", false)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        PrivaViaActivities.lazySerializers[0].value as KSerializer<*>,
        StringSerializer
    )
    override fun serialize(encoder: Encoder, value: PrivaViaActivities) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Index 0 of lazySerializers must be the map serializer, because childSerializers and
        // deserialize read the same entry for the values element.
        compositeEncoder.encodeSerializableElement<Map<String, PrivaViaServerActivity?>>(descriptor, 0, PrivaViaActivities.lazySerializers[0].value as KSerializer<Map<String, PrivaViaServerActivity?>>, value.values)
        compositeEncoder.encodeStringElement(descriptor, 1, value.serverTime)
        compositeEncoder.endStructure(descriptor)
    }
    override fun deserialize(decoder: Decoder): PrivaViaActivities {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        val lazySerializers = PrivaViaActivities.lazySerializers
        var values: Map<String, PrivaViaServerActivity?>? = null
        var serverTime: String? = null
        var seenFields = 0
        // Despite its name, the flag is true while reading continues; -1 from decodeElementIndex
        // marks the end of the structure and clears it.
        var decodingFinished = true
        while (decodingFinished) {
            when (val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                -1 -> decodingFinished = false
                0 -> {
                    values = compositeDecoder.decodeSerializableElement<Map<String, PrivaViaServerActivity?>?>(descriptor, 0, lazySerializers[0].value as KSerializer<Map<String, PrivaViaServerActivity?>?>, values)
                    seenFields = seenFields or 1
                }
                1 -> {
                    serverTime = compositeDecoder.decodeStringElement(descriptor, 1)
                    seenFields = seenFields or 2
                }
                else -> throw UnknownFieldException(decodeElementIndex)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Both elements are required
        if ((seenFields and 3) != 3) {
            throwMissingFieldException(seenFields, 3, descriptor)
        }
        return PrivaViaActivities(values = values!!, serverTime = serverTime!!)
    }
}
