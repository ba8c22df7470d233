/*
 * Converts IxrivoPlaybackEpisode to and from five nullable elements: season, number, title,
 * tvdb_season and tvdb_number. The descriptor fixes those names and indices, childSerializers
 * lists one nullable serializer per index, and deserialize and serialize address elements by the
 * same indices. Decoding fills locals in whatever order elements arrive and calls the constructor
 * once the decoder reports the end. Encoding writes elements in index order and leaves out null
 * ones unless the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.ixrivo

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.UnknownFieldException

@OptIn(InternalSerializationApi::class)
object IxrivoPlaybackEpisodeSerializer : GeneratedSerializer<IxrivoPlaybackEpisode> {

    /**
     * Indices 3 and 4 carry the snake_case names tvdb_season and tvdb_number, while serialize
     * reads tvdbSeason and tvdbNumber; the two are tied by index, not by name.
     */
    override val descriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.ixrivo.IxrivoPlaybackEpisode", this, 5).apply {
        addElement("season", true)
        addElement("number", true)
        addElement("title", true)
        addElement("tvdb_season", true)
        addElement("tvdb_number", true)
    }

    /**
     * Array order must match descriptor order; each entry is nullable because every element
     * defaults to null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer().nullable,
        Int.serializer().nullable,
        String.serializer().nullable,
        Int.serializer().nullable,
        Int.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): IxrivoPlaybackEpisode {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Set bits mark the indices seen; a record with only season and number leaves bitMask0 = 1
        // or 2 = 3.
        var bitMask0 = 0
        // Every local starts as null, so any element missing from the input becomes null in the
        // result.
        var local0: Int? = null
        var local1: Int? = null
        var local2: String? = null
        var local3: Int? = null
        var local4: Int? = null
        loop@ while (true) {
            when (val i = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    local0 = composite.decodeNullableSerializableElement(descriptor, 0, Int.serializer(), local0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    local1 = composite.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), local1)
                    bitMask0 = bitMask0 or 2
                }
                2 -> {
                    local2 = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
                    bitMask0 = bitMask0 or 4
                }
                3 -> {
                    local3 = composite.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), local3)
                    bitMask0 = bitMask0 or 8
                }
                4 -> {
                    local4 = composite.decodeNullableSerializableElement(descriptor, 4, Int.serializer(), local4)
                    bitMask0 = bitMask0 or 16
                }
                else -> throw UnknownFieldException(i)
            }
        }
        composite.endStructure(descriptor)
        // Positional arguments follow descriptor indices: season, number, title, tvdbSeason,
        // tvdbNumber.
        return IxrivoPlaybackEpisode(local0, local1, local2, local3, local4)
    }

    override fun serialize(encoder: Encoder, value: IxrivoPlaybackEpisode) {
        val descriptor = descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        // Only non-null values are written by default: season = 2 and number = null with defaults
        // off produce just the season element.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.season != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, Int.serializer(), value.season)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.number != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.number)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.title != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.title)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.tvdbSeason != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, Int.serializer(), value.tvdbSeason)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.tvdbNumber != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, Int.serializer(), value.tvdbNumber)
        }
        // Closes the structure after all five checks whether or not any element was written, so an
        // all-null value still yields an empty structure.
        composite.endStructure(descriptor)
    }
}
