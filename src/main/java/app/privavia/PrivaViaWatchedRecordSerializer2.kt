/*
 * Reads and writes watched records in which a media type, a media identity and a watched-at string
 * are required, while season, episode, episode title and two episode ids are optional and
 * nullable. Decoding collects elements in any order into locals and sets one mask bit per index
 * seen. It checks the three required bits after the structure ends, then builds the record.
 * Encoding always writes the required three and writes each optional one only when it is non-null
 * or the format encodes defaults.
 */
package app.privavia

import app.serialization.v_2
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

@OptIn(InternalSerializationApi::class)
object PrivaViaWatchedRecordSerializer2 : GeneratedSerializer<PrivaViaWatchedRecord> {
    /**
     * Eight elements in index order; the false flag marks the first three as required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.sysalin.tv.data.privavia.PrivaViaWatchedRecord", this, 8).apply {
            addElement("type", false)
            addElement("media", false)
            addElement("watchedAt", false)
            addElement("season", true)
            addElement("episode", true)
            addElement("episodeTitle", true)
            addElement("episodeTmdbId", true)
            addElement("episodeTvdbId", true)
        }

    /**
     * Order must match element indices; index 0 is the type enum's serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        serializer<MediaType2>(),
        MediaItemSerializer,
        StringSerializer,
        IntSerializer.nullable,
        IntSerializer.nullable,
        StringSerializer.nullable,
        LongSerializer.nullable,
        LongSerializer.nullable
    )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): PrivaViaWatchedRecord {
        val input = decoder.beginStructure(descriptor)
        // A fresh array is built on each call, and only its index 0 entry is used below; the other
        // elements name their serializers directly.
        val serializers = childSerializers()
        // Each bit value is 1 shl index, from 0x01 for type up to 0x80 for the episode TVDB id;
        // for example, type, media, watchedAt and season give 0x0F.
        var mask = 0
        var type: MediaType2? = null
        var media: MediaIdentity? = null
        var watchedAt: String? = null
        var season: Int? = null
        var episode: Int? = null
        var title: String? = null
        var tmdbId: Long? = null
        var tvdbId: Long? = null
        var keep = true
        while (keep) {
            when (val index = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> keep = false
                // The unchecked cast relies on index 0 holding the MediaType2 serializer.
                0 -> { type = input.decodeSerializableElement(descriptor, 0, serializers[0] as KSerializer<MediaType2>, type); mask = mask or 1 }
                1 -> { media = input.decodeSerializableElement(descriptor, 1, MediaItemSerializer, media); mask = mask or 2 }
                2 -> { watchedAt = input.decodeStringElement(descriptor, 2); mask = mask or 4 }
                // An explicit null still sets the bit, so the mask tells a present null apart from
                // an absent field.
                3 -> { season = input.decodeNullableSerializableElement(descriptor, 3, IntSerializer, season); mask = mask or 8 }
                4 -> { episode = input.decodeNullableSerializableElement(descriptor, 4, IntSerializer, episode); mask = mask or 0x10 }
                5 -> { title = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer, title); mask = mask or 0x20 }
                6 -> { tmdbId = input.decodeNullableSerializableElement(descriptor, 6, LongSerializer, tmdbId); mask = mask or 0x40 }
                7 -> { tvdbId = input.decodeNullableSerializableElement(descriptor, 7, LongSerializer, tvdbId); mask = mask or 0x80 }
                else -> throw v_2(index)
            }
        }
        input.endStructure(descriptor)
        // type, media and watchedAt are required: a mask short of 0x07 fails before the values go
        // to the constructor, in index order.
        if (mask and 0x07 != 0x07) throwMissingFieldException(mask, 0x07, descriptor)
        // After the check these three are non-null, while optional fields missing from the input
        // stay null.
        return PrivaViaWatchedRecord(type!!, media!!, watchedAt!!, season, episode, title, tmdbId, tvdbId)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: PrivaViaWatchedRecord) {
        val out = encoder.beginStructure(descriptor)
        // Here the enum serializer is looked up by reified type rather than through
        // childSerializers.
        out.encodeSerializableElement(descriptor, 0, serializer<MediaType2>(), value.type)
        out.encodeSerializableElement(descriptor, 1, MediaItemSerializer, value.media)
        out.encodeStringElement(descriptor, 2, value.watchedAt)
        // Each optional field follows one rule: a null value is skipped unless the format asks for
        // defaults, so a record with every optional field null writes only the first three
        // elements.
        if (out.shouldEncodeElementDefault(descriptor, 3) || value.season != null) out.encodeNullableSerializableElement(descriptor, 3, IntSerializer, value.season)
        if (out.shouldEncodeElementDefault(descriptor, 4) || value.episode != null) out.encodeNullableSerializableElement(descriptor, 4, IntSerializer, value.episode)
        if (out.shouldEncodeElementDefault(descriptor, 5) || value.episodeTitle != null) out.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.episodeTitle)
        if (out.shouldEncodeElementDefault(descriptor, 6) || value.episodeTmdbId != null) out.encodeNullableSerializableElement(descriptor, 6, LongSerializer, value.episodeTmdbId)
        if (out.shouldEncodeElementDefault(descriptor, 7) || value.episodeTvdbId != null) out.encodeNullableSerializableElement(descriptor, 7, LongSerializer, value.episodeTvdbId)
        out.endStructure(descriptor)
    }
}
