package app.remote.discovery

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Serializer of the discovery document's capability flags; a missing flag reads as false. */
object DiscoveryCapabilitiesSerializer : KSerializer<DiscoveryCapabilities> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("app.remote.discovery.DiscoveryCapabilities") {
        element<Boolean>("emailPasswordAuth", isOptional = true)
        element<Boolean>("tvLogin", isOptional = true)
        element<Boolean>("watchParty", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): DiscoveryCapabilities {
        val input = decoder.beginStructure(descriptor)
        var present = 0
        val flags = BooleanArray(3)
        while (true) {
            val index = input.decodeElementIndex(descriptor)
            if (index == CompositeDecoder.DECODE_DONE) break
            flags[index] = input.decodeBooleanElement(descriptor, index)
            present = present or (1 shl index)
        }
        input.endStructure(descriptor)
        return DiscoveryCapabilities(present, flags[0], flags[1], flags[2])
    }

    override fun serialize(encoder: Encoder, value: DiscoveryCapabilities) {
        val output = encoder.beginStructure(descriptor)
        output.encodeBooleanElement(descriptor, 0, value.emailPasswordAuth)
        output.encodeBooleanElement(descriptor, 1, value.tvLogin)
        output.encodeBooleanElement(descriptor, 2, value.watchParty)
        output.endStructure(descriptor)
    }
}
