/*
 * A kotlinx.serialization serializer for PartyPreview, attached through @Serializable(with = ...)
 * on that class. The descriptor declares five optional elements in a fixed index order.
 * childSerializers, deserialize and serialize all rely on that order, so a change to one must be
 * made in all of them. Decoding keeps the Kotlin defaults for missing keys. Encoding leaves out
 * values equal to their defaults unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object PartyPreviewSerializer : GeneratedSerializer<PartyPreview> {
    /**
     * The element names are the keys formats see, so "max_members" is the wire name of maxMembers.
     * Marking all five optional lets an input omit any of them.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.sysalin.tv.core.party.PartyPreview", this, 5).apply {
            addElement("media", isOptional = true)
            addElement("host", isOptional = true)
            addElement("members", isOptional = true)
            addElement("max_members", isOptional = true)
            addElement("error", isOptional = true)
        }

    /**
     * Gives the element serializers in descriptor index order, with nullable wrappers for the
     * three nullable properties.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        PartyMedia.serializer().nullable,
        PartyMember.serializer().nullable,
        Int.serializer(),
        Int.serializer(),
        String.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): PartyPreview =
        decoder.beginStructure(descriptor).run {
            // Starting i at 0 only lets the loop begin. Each pass reads the next index until
            // decodeElementIndex returns -1, meaning no elements remain.
            var i = 0
            var media: PartyMedia? = null
            var host: PartyMember? = null
            var members = 0
            var maxMembers = 0
            var error: String? = null

            while (i != -1) {
                i = decodeElementIndex(descriptor)
                // Any index outside 0..4 raises UnknownFieldException.
                when (i) {
                    -1 -> i = -1
                    0 -> {
                        media = decodeNullableSerializableElement(descriptor, i, PartyMedia.serializer(), media)
                    }
                    1 -> {
                        host = decodeNullableSerializableElement(descriptor, i, PartyMember.serializer(), host)
                    }
                    2 -> {
                        members = decodeIntElement(descriptor, i)
                    }
                    3 -> {
                        maxMembers = decodeIntElement(descriptor, i)
                    }
                    4 -> {
                        error = decodeNullableSerializableElement(descriptor, i, String.serializer(), error)
                    }
                    else -> throw UnknownFieldException(i)
                }
            }

            // Closes the object opened by beginStructure, and must come after every element has
            // been read.
            endStructure(descriptor)

            // Example: the input {"members": 3} gives null media, host and error, members 3 and
            // maxMembers 0.
            PartyPreview(
                media = media,
                host = host,
                members = members,
                maxMembers = maxMembers,
                error = error,
            )
        }

    override fun serialize(encoder: Encoder, value: PartyPreview) =
        encoder.beginStructure(descriptor).run {
            // This check repeats for every element. Under default JSON settings, where
            // encodeDefaults is false, a null media or a members value of 0 is left out of the
            // output.
            if (shouldEncodeElementDefault(descriptor, 0) || value.media != null) {
                encodeNullableSerializableElement(descriptor, 0, PartyMedia.serializer(), value.media)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.host != null) {
                encodeNullableSerializableElement(descriptor, 1, PartyMember.serializer(), value.host)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.members != 0) {
                encodeIntElement(descriptor, 2, value.members)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.maxMembers != 0) {
                encodeIntElement(descriptor, 3, value.maxMembers)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.error != null) {
                encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.error)
            }
        endStructure(descriptor)
    }
}
