/*
 * Converts IxrivoHistoryItemDto to and from kotlinx.serialization formats under the wire keys
 * title, year, ids, watched_at, status, episodes, seasons and use_tvdb_anime_seasons. The
 * descriptor is built once in init, and childSerializers, deserialize and serialize all depend on
 * its element order 0 to 7. deserialize reads keys in whatever order the decoder reports them,
 * records which ones appeared in a bit mask and falls back to empty lists for absent ones.
 * serialize leaves out any element that still holds its default unless the encoder asks for
 * defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")

package app.ixrivo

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
import kotlinx.serialization.json.JsonObject

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object IxrivoHistoryItemDtoSerializer : GeneratedSerializer<IxrivoHistoryItemDto> {
    /**
     * Assigned in init and read by every method, so the element indexes registered there fix the
     * index each method uses.
     */
    override val descriptor: SerialDescriptor

    init {
        // The 8 is the element count; it must match the eight addElement calls and the eight-entry
        // childSerializers array.
        val pluginGeneratedSerialDescriptor =
            PluginGeneratedSerialDescriptor("com.sysalin.tv.data.ixrivo.IxrivoHistoryItemDto", this, 8)
        // The true flag marks the element optional, so input may omit the key; watched_at and
        // use_tvdb_anime_seasons are the snake_case wire names of watchedAt and
        // useTvdbAnimeSeasons.
        pluginGeneratedSerialDescriptor.addElement("title", true)
        pluginGeneratedSerialDescriptor.addElement("year", true)
        pluginGeneratedSerialDescriptor.addElement("ids", true)
        pluginGeneratedSerialDescriptor.addElement("watched_at", true)
        pluginGeneratedSerialDescriptor.addElement("status", true)
        pluginGeneratedSerialDescriptor.addElement("episodes", true)
        pluginGeneratedSerialDescriptor.addElement("seasons", true)
        // Only element whose serializer is not nullable; its default is false.
        pluginGeneratedSerialDescriptor.addElement("use_tvdb_anime_seasons", true)
        descriptor = pluginGeneratedSerialDescriptor
    }

    /**
     * The first five entries are wrapped in nullable because those properties may hold null; the
     * Boolean is plain.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries are lazy holders, read with .value; only indexes 5 and 6 are used here.
        val serializerArr = IxrivoHistoryItemDto.childSerializers
        // Order must follow element indexes 0 to 7; the two list serializers come from
        // IxrivoHistoryItemDto.childSerializers.
        return arrayOf<KSerializer<*>>(
            String.serializer().nullable,
            Int.serializer().nullable,
            JsonObject.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            serializerArr[5].value,
            serializerArr[6].value,
            Boolean.serializer(),
        )
    }

    override fun deserialize(decoder: Decoder): IxrivoHistoryItemDto {
        val pluginGeneratedSerialDescriptor = descriptor
        // Opens the object; the matching endStructure after the loop must run before returning.
        val beginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptor)
        val kSerializerArr = IxrivoHistoryItemDto.childSerializers
        // All nullable fields start at null, so a key missing from the input leaves its property
        // null.
        var title: String? = null
        var year: Int? = null
        var ids: JsonObject? = null
        var watchedAt: String? = null
        var status: String? = null
        var episodes: List<*>? = null
        var seasons: List<*>? = null
        // Bit mask of the elements that were present in the input
        var seen = 0
        // Stays false when use_tvdb_anime_seasons is absent.
        var useTvdbAnimeSeasons = false
        var reading = true
        while (reading) {
            // Returns the index of the next key present, or -1 when the object is exhausted; keys
            // can arrive in any order.
            val decodeElementIndex = beginStructure.decodeElementIndex(pluginGeneratedSerialDescriptor)
            // Each branch sets bit 1 shl index, so index 3 (watched_at) sets 8 and index 7 sets
            // 128.
            when (decodeElementIndex) {
                -1 -> reading = false
                0 -> {
                    // The current value is passed as the previous value, so a repeated key is
                    // decoded with the earlier result available.
                    title = beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 0, String.serializer(), title)
                    seen = seen or 1
                }
                1 -> {
                    year = beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, Int.serializer(), year)
                    seen = seen or 2
                }
                2 -> {
                    ids = beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, JsonObject.serializer(), ids)
                    seen = seen or 4
                }
                3 -> {
                    watchedAt = beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 3, String.serializer(), watchedAt)
                    seen = seen or 8
                }
                4 -> {
                    status = beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 4, String.serializer(), status)
                    seen = seen or 16
                }
                5 -> {
                    // The cast is unchecked; the element type is only asserted when the
                    // constructor call narrows it to List<IxrivoEpisodeDto?>.
                    episodes = beginStructure.decodeSerializableElement(pluginGeneratedSerialDescriptor, 5, kSerializerArr[5].value, episodes) as List<*>
                    seen = seen or 32
                }
                6 -> {
                    seasons = beginStructure.decodeSerializableElement(pluginGeneratedSerialDescriptor, 6, kSerializerArr[6].value, seasons) as List<*>
                    seen = seen or 64
                }
                7 -> {
                    // A plain Boolean read, so this element never yields null.
                    useTvdbAnimeSeasons = beginStructure.decodeBooleanElement(pluginGeneratedSerialDescriptor, 7)
                    seen = seen or 128
                }
                else -> throw UnknownFieldException(decodeElementIndex)
            }
        }
        // Finishes the object once the decoder has reported the end.
        beginStructure.endStructure(pluginGeneratedSerialDescriptor)
        // Each present key sets one bit (title and episodes alone give 1 or 32 = 33); an absent list
        // keeps the empty default.
        return IxrivoHistoryItemDto(
            title, year, ids, watchedAt, status,
            if (seen and 32 != 0) episodes as List<IxrivoEpisodeDto?> else emptyList(),
            if (seen and 64 != 0) seasons as List<IxrivoSeasonMutationDto?> else emptyList(),
            useTvdbAnimeSeasons,
        )
    }

    /**
     * Each element is written only if the encoder wants defaults or the value differs from its
     * default, so with defaults off an item with only a title serializes as just the title key.
     */
    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: IxrivoHistoryItemDto) {
        val pluginGeneratedSerialDescriptor = descriptor
        val beginStructure = encoder.beginStructure(pluginGeneratedSerialDescriptor)
        val kSerializerArr = IxrivoHistoryItemDto.childSerializers
        // shouldEncodeElementDefault reports whether the format is set to write default values;
        // when it is not, a null title produces no title key at all.
        if (beginStructure.shouldEncodeElementDefault(pluginGeneratedSerialDescriptor, 0) || value.title != null) {
            beginStructure.encodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 0, String.serializer(), value.title)
        }
        if (beginStructure.shouldEncodeElementDefault(pluginGeneratedSerialDescriptor, 1) || value.year != null) {
            beginStructure.encodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, Int.serializer(), value.year)
        }
        if (beginStructure.shouldEncodeElementDefault(pluginGeneratedSerialDescriptor, 2) || value.ids != null) {
            beginStructure.encodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, JsonObject.serializer(), value.ids)
        }
        if (beginStructure.shouldEncodeElementDefault(pluginGeneratedSerialDescriptor, 3) || value.watchedAt != null) {
            beginStructure.encodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 3, String.serializer(), value.watchedAt)
        }
        if (beginStructure.shouldEncodeElementDefault(pluginGeneratedSerialDescriptor, 4) || value.status != null) {
            beginStructure.encodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 4, String.serializer(), value.status)
        }
        // The check is equality, not identity, so any empty list (an empty ArrayList too) counts
        // as the default and is omitted.
        if (beginStructure.shouldEncodeElementDefault(pluginGeneratedSerialDescriptor, 5) || value.episodes != emptyList<Any?>()) {
            beginStructure.encodeSerializableElement(pluginGeneratedSerialDescriptor, 5, kSerializerArr[5].value, value.episodes)
        }
        if (beginStructure.shouldEncodeElementDefault(pluginGeneratedSerialDescriptor, 6) || value.seasons != emptyList<Any?>()) {
            beginStructure.encodeSerializableElement(pluginGeneratedSerialDescriptor, 6, kSerializerArr[6].value, value.seasons)
        }
        // false is written only when defaults are requested.
        if (beginStructure.shouldEncodeElementDefault(pluginGeneratedSerialDescriptor, 7) || value.useTvdbAnimeSeasons) {
            beginStructure.encodeBooleanElement(pluginGeneratedSerialDescriptor, 7, value.useTvdbAnimeSeasons)
        }
        // Closes the object opened by beginStructure.
        beginStructure.endStructure(pluginGeneratedSerialDescriptor)
    }
}
