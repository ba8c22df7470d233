/*
 * Converts IxrivoRelatedIdsDto to and from a kotlinx.serialization structure of eleven optional,
 * nullable id elements, with ixrivo as a Long and the rest as Strings. The descriptor fixes each
 * element's name and index. childSerializers, deserialize and serialize all address elements by
 * those same indices 0 to 10, so their order must stay in step. deserialize reads whatever indices
 * the decoder reports until it signals the end, then builds the DTO from locals that default to
 * null. serialize writes an element only if it is non-null or the encoder asks for defaults. The
 * file-level Suppress and OptIn allow use of the library's internal serializer classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ixrivo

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

/**
 * A single shared instance; implementing GeneratedSerializer lets the library ask it for
 * childSerializers as well as for encoding and decoding.
 */
object IxrivoRelatedIdsSerializer : GeneratedSerializer<IxrivoRelatedIdsDto> {
    /**
     * Built once when the object is initialized; passing this as the owner lets the descriptor get
     * its element descriptors from childSerializers when they are first needed.
     */
    override val descriptor: SerialDescriptor = run {
        // The serial name is the given string, not one derived from this class's package, and the
        // count 11 must equal the number of addElement calls below.
        val elementsOptionalSerializer = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.ixrivo.IxrivoRelatedIdsDto", this, 11)
        // Each addElement takes the next index in call order, so ixrivo is 0 and tvdbslug is 10;
        // true marks the element optional, so a missing key is not a decoding error. Moving a line
        // here shifts every later index and breaks the when branches, bit values and encode
        // indices.
        elementsOptionalSerializer.addElement("ixrivo", true)
        elementsOptionalSerializer.addElement("slug", true)
        elementsOptionalSerializer.addElement("imdb", true)
        elementsOptionalSerializer.addElement("tmdb", true)
        elementsOptionalSerializer.addElement("tvdb", true)
        elementsOptionalSerializer.addElement("mal", true)
        elementsOptionalSerializer.addElement("anidb", true)
        elementsOptionalSerializer.addElement("anilist", true)
        elementsOptionalSerializer.addElement("kitsu", true)
        elementsOptionalSerializer.addElement("traktslug", true)
        elementsOptionalSerializer.addElement("tvdbslug", true)
        elementsOptionalSerializer
    }

    /**
     * The entries are positional and match the descriptor indices. Only ixrivo at index 0 is a
     * Long; the other ten are Strings, and every entry accepts null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            LongSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
        )

    /**
     * Reads the fields in whatever order the input holds them, so the result does not depend on
     * key order in the source.
     */
    override fun deserialize(decoder: Decoder): IxrivoRelatedIdsDto {
        val descriptor: SerialDescriptor = descriptor
        // The same descriptor must be given to beginStructure and to endStructure.
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit 1 shl i is set once index i has been read, so traktslug at index 9 sets 0x200 and
        // tvdbslug at 10 sets 0x400.
        var bitMask0 = 0
        // Every local starts as null, so a key missing from the input leaves that id null in the
        // result.
        var ixrivo: Long? = null
        var slug: String? = null
        var imdb: String? = null
        var tmdb: String? = null
        var tvdb: String? = null
        var mal: String? = null
        var anidb: String? = null
        var anilist: String? = null
        var kitsu: String? = null
        var traktslug: String? = null
        var tvdbslug: String? = null
        var elementsMayHaveChanged = true
        while (elementsMayHaveChanged) {
            // Returns the index of the next element present in the input, or -1 when the structure
            // has no more; any other value outside 0 to 10 falls to the else branch and throws
            // UnknownFieldException.
            val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
            when (decodeElementIndex) {
                -1 -> {
                    // -1 ends the loop, and decoding moves on to endStructure.
                    elementsMayHaveChanged = false
                }

                0 -> {
                    // The current value is passed as the previous one; if a key appears twice, the
                    // later value is the one kept. An explicit null in the input gives null, just
                    // as an absent key does.
                    ixrivo = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        LongSerializer.nullable,
                        ixrivo,
                    )
                    bitMask0 = bitMask0 or 0x1
                }

                1 -> {
                    // From index 1 on, each element is read with the nullable String serializer,
                    // in the same pattern as index 0.
                    slug = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer.nullable,
                        slug,
                    )
                    bitMask0 = bitMask0 or 0x2
                }

                2 -> {
                    imdb = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer.nullable,
                        imdb,
                    )
                    bitMask0 = bitMask0 or 0x4
                }

                3 -> {
                    tmdb = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer.nullable,
                        tmdb,
                    )
                    bitMask0 = bitMask0 or 0x8
                }

                4 -> {
                    tvdb = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer.nullable,
                        tvdb,
                    )
                    bitMask0 = bitMask0 or 0x10
                }

                5 -> {
                    mal = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer.nullable,
                        mal,
                    )
                    bitMask0 = bitMask0 or 0x20
                }

                6 -> {
                    anidb = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer.nullable,
                        anidb,
                    )
                    bitMask0 = bitMask0 or 0x40
                }

                7 -> {
                    anilist = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer.nullable,
                        anilist,
                    )
                    bitMask0 = bitMask0 or 0x80
                }

                8 -> {
                    kitsu = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer.nullable,
                        kitsu,
                    )
                    bitMask0 = bitMask0 or 0x100
                }

                9 -> {
                    traktslug = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer.nullable,
                        traktslug,
                    )
                    bitMask0 = bitMask0 or 0x200
                }

                10 -> {
                    tvdbslug = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        decodeElementIndex,
                        StringSerializer.nullable,
                        tvdbslug,
                    )
                    bitMask0 = bitMask0 or 0x400
                }

                else -> throw UnknownFieldException(decodeElementIndex)
            }
        }

        // Called only after the -1 index, so the decoder can finish the structure before the DTO
        // is built; returning earlier would leave the input positioned inside it.
        compositeDecoder.endStructure(descriptor)
        // The values go to the constructor in descriptor order.
        return IxrivoRelatedIdsDto(ixrivo, slug, imdb, tmdb, tvdb, mal, anidb, anilist, kitsu, traktslug, tvdbslug)
    }

    /**
     * Writes elements in index order 0 to 10, each under the same index and serializer that
     * deserialize uses for it.
     */
    override fun serialize(encoder: Encoder, value: IxrivoRelatedIdsDto) {
        val descriptor: SerialDescriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // An element is written when its value is non-null or when shouldEncodeElementDefault is
        // true, as with a format set to encode defaults. For example, with a format that skips
        // defaults, ixrivo = 42 with every other id null gives only the ixrivo element, and
        // decoding that back restores the other ten as null.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.ixrivo != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                0,
                LongSerializer.nullable,
                value.ixrivo,
            )
        }
        // A null slug is skipped under the same rule, and every check below follows it with its
        // own index.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.slug != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                1,
                StringSerializer.nullable,
                value.slug,
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.imdb != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                2,
                StringSerializer.nullable,
                value.imdb,
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.tmdb != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                3,
                StringSerializer.nullable,
                value.tmdb,
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || value.tvdb != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                4,
                StringSerializer.nullable,
                value.tvdb,
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5) || value.mal != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                5,
                StringSerializer.nullable,
                value.mal,
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 6) || value.anidb != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                6,
                StringSerializer.nullable,
                value.anidb,
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 7) || value.anilist != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                7,
                StringSerializer.nullable,
                value.anilist,
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 8) || value.kitsu != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                8,
                StringSerializer.nullable,
                value.kitsu,
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 9) || value.traktslug != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                9,
                StringSerializer.nullable,
                value.traktslug,
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 10) || value.tvdbslug != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                10,
                StringSerializer.nullable,
                value.tvdbslug,
            )
        }
        // Closes the structure opened above, whatever number of elements were written, even none.
        compositeEncoder.endStructure(descriptor)
    }

}
