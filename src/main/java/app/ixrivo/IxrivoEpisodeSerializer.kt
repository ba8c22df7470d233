/*
 * Converts IxrivoEpisode to and from a four-element structure whose elements are number,
 * watched_at, tvdb and ids, each optional and nullable. The descriptor fixes element indices 0 to
 * 3, and childSerializers, deserialize and serialize all rely on that order, so the three must
 * stay aligned. Decoding takes elements in whatever order the decoder reports them until it
 * signals the end. Encoding writes an element only when it is non-null or the format asks for
 * defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.ixrivo

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@OptIn(InternalSerializationApi::class)
object IxrivoEpisodeSerializer :
    kotlinx.serialization.internal.GeneratedSerializer<IxrivoEpisode> {
    /**
     * Each addElement call adds an optional element (the true flag), so input may omit it and
     * decoding still succeeds; the call order sets the index used in the methods below.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor(
            "com.sysalin.tv.data.ixrivo.IxrivoEpisode",
            this,
            4
        ).also {
            it.addElement("number", true)
            it.addElement("watched_at", true)
            it.addElement("tvdb", true)
            it.addElement("ids", true)
        }

    /**
     * Serializers listed in descriptor index order; reordering one list without the other would
     * pair element names with the wrong types.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        return arrayOf(
            Int.serializer().nullable,
            String.serializer().nullable,
            IxrivoEpisodeMappingSerializer.nullable,
            IxrivoEpisodeIdsSerializer.nullable
        )
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): IxrivoEpisode {
        var desc = descriptor
        val beginStructure =
            decoder.beginStructure(descriptor)
        var number: Int? = null
        var tvdbSeen = false
        var watchedAt: String? = null
        var watchedAtSeen = false
        var tvdb: IxrivoEpisodeMapping? = null
        var idsSeen = false
        var ids: IxrivoEpisodeIds? = null
        var numberSeen = false
        var done = true
        // The loop runs while done is true; decodeElementIndex returns -1 (DECODE_DONE) once no
        // elements remain, and any other index above 3 throws UnknownFieldException.
        while (done) {
            val idx = beginStructure.decodeElementIndex(desc)
            when (idx) {
                -1 -> {
                    done = false
                }

                0 -> {
                    // The current value is passed as the previous value, so a key that appears
                    // twice hands the decoder the earlier result; a JSON null decodes as null.
                    number = beginStructure.decodeNullableSerializableElement(desc, 0, Int.serializer(), number)
                    numberSeen = true
                }

                1 -> {
                    watchedAt = beginStructure.decodeNullableSerializableElement(desc, 1, String.serializer(), watchedAt)
                    watchedAtSeen = true
                }

                2 -> {
                    tvdb = beginStructure.decodeNullableSerializableElement(desc, 2, IxrivoEpisodeMappingSerializer, tvdb)
                    tvdbSeen = true
                }

                3 -> {
                    ids = beginStructure.decodeNullableSerializableElement(desc, 3, IxrivoEpisodeIdsSerializer, ids)
                    idsSeen = true
                }

                else -> throw kotlinx.serialization.UnknownFieldException(idx)
            }
        }
        // endStructure must follow the loop so the decoder can finish reading the structure.
        beginStructure.endStructure(desc)
        // Elements missing from the input fall back to their null defaults
        return IxrivoEpisode(
            if (numberSeen) number else null,
            if (watchedAtSeen) watchedAt else null,
            if (tvdbSeen) tvdb else null,
            if (idsSeen) ids else null
        )
    }

    override fun serialize(
        encoder: kotlinx.serialization.encoding.Encoder,
        value: IxrivoEpisode
    ) {
        var desc = descriptor
        val beginStructure =
            encoder.beginStructure(descriptor)
        // When the format does not encode defaults, a null element is left out entirely; an
        // episode with only number = 3 writes just number, while a format that encodes defaults
        // also writes the three nulls.
        if (beginStructure.shouldEncodeElementDefault(desc, 0) || value.number != null) {
            beginStructure.encodeNullableSerializableElement(desc, 0, Int.serializer(), value.number)
        }
        if (beginStructure.shouldEncodeElementDefault(desc, 1) || value.watchedAt != null) {
            beginStructure.encodeNullableSerializableElement(desc, 1, String.serializer(), value.watchedAt)
        }
        if (beginStructure.shouldEncodeElementDefault(desc, 2) || value.tvdb != null) {
            beginStructure.encodeNullableSerializableElement(desc, 2, IxrivoEpisodeMappingSerializer, value.tvdb)
        }
        if (beginStructure.shouldEncodeElementDefault(desc, 3) || value.ids != null) {
            beginStructure.encodeNullableSerializableElement(desc, 3, IxrivoEpisodeIdsSerializer, value.ids)
        }
        beginStructure.endStructure(desc)
    }
}
