/*
 * Converts IxrivoActivities to and from a structure with five optional keys: all, settings,
 * tv_shows, movies and anime. The descriptor fixes an index for each element. childSerializers,
 * the decode branches and the encode calls all use those same indexes, so moving one element means
 * changing all four places. Decoding reads keys in whatever order the input gives and fills each
 * absent key with its field's default. Encoding skips any value equal to its default unless the
 * encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ixrivo

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object IxrivoActivitiesSerializer : GeneratedSerializer<IxrivoActivities> {
    /**
     * All five elements are optional, so a missing key is not an error. The index each addElement
     * call gets (0 to 4) is the index used in the matching when branch and encode call below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.ixrivo.IxrivoActivities", this, 5).apply {
        addElement("all", isOptional = true)
        addElement("settings", isOptional = true)
        addElement("tv_shows", isOptional = true)
        addElement("movies", isOptional = true)
        addElement("anime", isOptional = true)
    }

    /**
     * One serializer per element in descriptor order. Only element 0 is nullable, and the three
     * domain keys share one serializer.
     */
    @OptIn(InternalSerializationApi::class)
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        IxrivoActivitySettings.serializer(),
        IxrivoActivityDomainSerializer,
        IxrivoActivityDomainSerializer,
        IxrivoActivityDomainSerializer,
    )

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): IxrivoActivities = decoder.decodeStructure(descriptor) {
        // Bit i records that element i was read. For example, a payload carrying only all and
        // movies ends with 0b01001, that is 9.
        var seen1 = 0
        var local0: String? = null
        // The non-nullable fields start as null locals so that an absent key can fall back to a
        // default after the loop.
        var local1: IxrivoActivitySettings? = null
        var local2: IxrivoActivityDomain? = null
        var local3: IxrivoActivityDomain? = null
        var local4: IxrivoActivityDomain? = null
        // Indexes arrive in the order the input supplies them, not in descriptor order, until the
        // decoder reports DECODE_DONE.
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    // Element 0 accepts null, so an explicit null for all leaves local0 null, the
                    // same as an absent key.
                    local0 = decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
                    seen1 = seen1 or (1 shl 0)
                }
                1 -> {
                    // The earlier value is passed back in, so a repeated settings key is decoded
                    // against what was already read.
                    local1 = decodeSerializableElement(descriptor, 1, IxrivoActivitySettings.serializer(), local1)
                    seen1 = seen1 or (1 shl 1)
                }
                2 -> {
                    local2 = decodeSerializableElement(descriptor, 2, IxrivoActivityDomainSerializer, local2)
                    seen1 = seen1 or (1 shl 2)
                }
                3 -> {
                    local3 = decodeSerializableElement(descriptor, 3, IxrivoActivityDomainSerializer, local3)
                    seen1 = seen1 or (1 shl 3)
                }
                4 -> {
                    local4 = decodeSerializableElement(descriptor, 4, IxrivoActivityDomainSerializer, local4)
                    seen1 = seen1 or (1 shl 4)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // A key that was absent (its bit clear) takes the field's default.
        IxrivoActivities(
            local0,
            local1 ?: IxrivoActivitySettings(),
            local2 ?: IxrivoActivityDomain(),
            local3 ?: IxrivoActivityDomain(),
            local4 ?: IxrivoActivityDomain(),
        )
    }

    /**
     * A value whose all is null and whose other fields equal fresh defaults encodes as an empty
     * structure when defaults are off.
     */
    @OptIn(InternalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: IxrivoActivities): Unit = encoder.encodeStructure(descriptor) {
        // all counts as defaulting to null. This matches deserialize, which leaves it null when
        // the key is absent.
        if (shouldEncodeElementDefault(descriptor, 0) || value.all != null) {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.all)
        }
        // Omission is decided by comparing with a fresh IxrivoActivitySettings(), so settings equal
        // to that default are skipped unless defaults are encoded.
        if (shouldEncodeElementDefault(descriptor, 1) || value.settings != IxrivoActivitySettings()) {
            encodeSerializableElement(descriptor, 1, IxrivoActivitySettings.serializer(), value.settings)
        }
        // Each domain is compared with IxrivoActivityDomain() the same way, so a domain equal to
        // the default is not written.
        if (shouldEncodeElementDefault(descriptor, 2) || value.tvShows != IxrivoActivityDomain()) {
            encodeSerializableElement(descriptor, 2, IxrivoActivityDomainSerializer, value.tvShows)
        }
        if (shouldEncodeElementDefault(descriptor, 3) || value.movies != IxrivoActivityDomain()) {
            encodeSerializableElement(descriptor, 3, IxrivoActivityDomainSerializer, value.movies)
        }
        if (shouldEncodeElementDefault(descriptor, 4) || value.anime != IxrivoActivityDomain()) {
            encodeSerializableElement(descriptor, 4, IxrivoActivityDomainSerializer, value.anime)
        }
    }

}
