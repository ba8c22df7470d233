/*
 * Reads and writes SubtitleProfile as a two-element structure, Format then Method, both required.
 * deserialize records each element it reads in a two-bit mask and throws a missing-field exception
 * unless both bits are set. serialize writes both elements unconditionally, since neither has a
 * default to omit. The descriptor order, Format at 0 and Method at 1, fixes the indices and bits
 * used in both directions.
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

/** GeneratedSerializer for [SubtitleProfile]. */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
internal object SubtitleProfileSerializer : GeneratedSerializer<SubtitleProfile> {
    override val descriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.mediaserver.mediabrowser.SubtitleProfile", this, 2).apply {
        // false on both elements marks them required, and the mask check in deserialize enforces
        // this.
        addElement("Format", false)
        addElement("Method", false)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())
    override fun deserialize(decoder: Decoder): SubtitleProfile {
        // Both locals start null because there is no default to fall back on.
        val d = decoder.beginStructure(descriptor); var i = 0; var l0: String? = null; var l1: String? = null
        while (true) { when (val index = d.decodeElementIndex(descriptor)) {
            0 -> { l0 = d.decodeStringElement(descriptor, 0); i = i or 1 }
            1 -> { l1 = d.decodeStringElement(descriptor, 1); i = i or 2 }
            CompositeDecoder.DECODE_DONE -> break
            else -> throw UnknownFieldException(index)
        }}
        d.endStructure(descriptor)
        // Example: input with only Format gives i = 1, and 1 and 3 is 1, not 3, so it throws. With
        // both elements i = 3 passes, and the !! below cannot fail.
        if ((i and 3) != 3) throwMissingFieldException(i, 3, descriptor)
        return SubtitleProfile(format = l0!!, method = l1!!)
    }
    override fun serialize(encoder: Encoder, value: SubtitleProfile) {
        val e = encoder.beginStructure(descriptor)
        // No shouldEncodeElementDefault check is used, because required elements have no default
        // value to skip.
        e.encodeStringElement(descriptor, 0, value.format)
        e.encodeStringElement(descriptor, 1, value.method)
        e.endStructure(descriptor)
    }
}
