/*
 * Turns a DiscoveryCapabilities into a three-flag structure and back, with indexes 0, 1 and 2
 * following the descriptor's element order. Decoding fills the flags plus a mask of which ones
 * arrived, for the mask-taking constructor; encoding always writes all three.
 */
package app.remote.discovery

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Serializer of the Java [DiscoveryCapabilities]: each flag read sets its bit of the mask the
 * constructor takes, so an absent flag is false.
 */
object DiscoveryCapabilitiesSerializer : KSerializer<DiscoveryCapabilities> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.sysalin.tv.data.remote.DiscoveryCapabilities") {
            element<Boolean>("emailPasswordAuth", isOptional = true)
            element<Boolean>("tvLogin", isOptional = true)
            element<Boolean>("watchParty", isOptional = true)
        }

    override fun deserialize(decoder: Decoder): DiscoveryCapabilities = decoder.decodeStructure(descriptor) {
        var mask = 0
        val flags = BooleanArray(3)
        while (true) {
            val index = decodeElementIndex(descriptor)
            if (index == CompositeDecoder.DECODE_DONE) break
            flags[index] = decodeBooleanElement(descriptor, index)
            // Each decoded index sets its own bit. For example, if only tvLogin (index 1) arrives,
            // the mask is 0b010 = 2 and the flags are false, true, false.
            mask = mask or (1 shl index)
        }
        // The arguments are positional in element order, so reordering the descriptor means
        // changing this call and serialize together.
        DiscoveryCapabilities(mask, flags[0], flags[1], flags[2])
    }

    /**
     * All three flags are written every time, so decoding this output sets every bit and gives a
     * mask of 7.
     */
    override fun serialize(encoder: Encoder, value: DiscoveryCapabilities) = encoder.encodeStructure(descriptor) {
        encodeBooleanElement(descriptor, 0, value.emailPasswordAuth)
        encodeBooleanElement(descriptor, 1, value.tvLogin)
        encodeBooleanElement(descriptor, 2, value.watchParty)
    }
}
