/*
 * Serializes DeviceProfile by hand through the kotlinx.serialization internal serializer API,
 * which the file-level suppressions let it reach. The descriptor built in init fixes five required
 * elements at indices 0 to 4, and childSerializers, deserialize and serialize all rely on those
 * same indices. The three list serializers come from DeviceProfile.childSerializers. Decoding
 * accepts elements in any order, marks each one in a bit mask, and throws if any of the five never
 * appeared.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package mediabrowser

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object DeviceProfileSerializer : GeneratedSerializer<DeviceProfile> {
    /**
     * Assigned once in init; the element names and their order there define the index each method
     * below relies on.
     */
    override val descriptor: SerialDescriptor

    /**
     * Order must match the descriptor: a string for Name, a long for MaxStreamingBitrate, then the
     * three cached list serializers. A null cache slot makes the !! throw.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val cached = DeviceProfile.childSerializers
        return arrayOf(
            String.serializer(), Long.serializer(), cached[2]!!.value, cached[3]!!.value, cached[4]!!.value
        )
    }

    override fun deserialize(decoder: Decoder): DeviceProfile {
        val cd = decoder.beginStructure(descriptor)
        val cached = DeviceProfile.childSerializers
        // Bit i is set when element i is read, so input carrying only Name and MaxStreamingBitrate
        // ends with 0x03.
        var flags = 0
        var name: String? = null
        var directPlayProfiles: List<DirectPlayProfile>? = null
        var transcodingProfiles: List<TranscodingProfile>? = null
        var subtitleProfiles: List<SubtitleProfile>? = null
        // Zero is only a placeholder; a missing bitrate is caught by the flag check, not by this
        // value.
        var maxStreamingBitrate = 0L
        var notDone = true

        while (notDone) {
            // An index of -1 means no elements remain; any other index outside 0 to 4 is rejected
            // with UnknownFieldException.
            when (val index = cd.decodeElementIndex(descriptor)) {
                0 -> {
                    name = cd.decodeStringElement(descriptor, 0)
                    flags = flags or 0x01
                }

                1 -> {
                    maxStreamingBitrate = cd.decodeLongElement(descriptor, 1)
                    flags = flags or 0x02
                }

                2 -> {
                    // The earlier value is passed back so the decoder can build on it if the key
                    // appears twice.
                    directPlayProfiles = cd.decodeSerializableElement(
                        descriptor,
                        2,
                        cached[2]!!.value as KSerializer<List<DirectPlayProfile>>,
                        directPlayProfiles
                    )
                    flags = flags or 0x04
                }

                3 -> {
                    transcodingProfiles = cd.decodeSerializableElement(
                        descriptor,
                        3,
                        cached[3]!!.value as KSerializer<List<TranscodingProfile>>,
                        transcodingProfiles
                    )
                    flags = flags or 0x08
                }

                4 -> {
                    subtitleProfiles = cd.decodeSerializableElement(
                        descriptor,
                        4,
                        cached[4]!!.value as KSerializer<List<SubtitleProfile>>,
                        subtitleProfiles
                    )
                    flags = flags or 0x10
                }

                -1 -> notDone = false
                else -> throw UnknownFieldException(index)
            }
        }

        cd.endStructure(descriptor)
        // All five elements are required
        if ((flags and 0x1f) != 0x1f) {
            throwMissingFieldException(flags, 0x1f, descriptor)
        }
        // The flag check proves every variable was assigned, so these !! assertions only restate
        // it.
        return DeviceProfile(
            name!!, maxStreamingBitrate, directPlayProfiles!!, transcodingProfiles!!, subtitleProfiles!!
        )
    }

    /**
     * All five elements are written every time, in descriptor order, because none is optional and
     * no default can be skipped.
     */
    override fun serialize(encoder: Encoder, value: DeviceProfile) {
        val cd = encoder.beginStructure(descriptor)
        val cached = DeviceProfile.childSerializers
        cd.encodeStringElement(descriptor, 0, value.name)
        cd.encodeLongElement(descriptor, 1, value.maxStreamingBitrate)
        cd.encodeSerializableElement(
            descriptor,
            2,
            cached[2]!!.value as KSerializer<List<DirectPlayProfile>>,
            value.directPlayProfiles
        )
        cd.encodeSerializableElement(
            descriptor,
            3,
            cached[3]!!.value as KSerializer<List<TranscodingProfile>>,
            value.transcodingProfiles
        )
        cd.encodeSerializableElement(
            descriptor,
            4,
            cached[4]!!.value as KSerializer<List<SubtitleProfile>>,
            value.subtitleProfiles
        )
        cd.endStructure(descriptor)
    }

    init {
        descriptor = PluginGeneratedSerialDescriptor(
            "com.sysalin.tv.data.mediaserver.mediabrowser.DeviceProfile",
            this,
            5
        ).also {
            // These strings are the keys on the wire; false marks each element as required,
            // matching the flag check in deserialize.
            it.addElement("Name", false)
            it.addElement("MaxStreamingBitrate", false)
            it.addElement("DirectPlayProfiles", false)
            it.addElement("TranscodingProfiles", false)
            it.addElement("SubtitleProfiles", false)
        }
    }
}
