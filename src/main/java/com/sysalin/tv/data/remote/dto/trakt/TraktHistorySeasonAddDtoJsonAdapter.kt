/*
 * Reads and writes TraktHistorySeasonAddDto as a JSON object with number, ids, episodes and
 * watched_at, each handled by a nullable adapter fetched from Moshi when the adapter is built.
 * While reading, each recognised key clears its own bit in a mask. A mask showing that all four
 * keys appeared selects the plain constructor. Any other mask goes to a defaults constructor,
 * found by reflection and cached for later calls. Writing emits all four keys in the same order
 * and passes null values on to the nested adapters.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktHistorySeasonAddDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraktHistorySeasonAddDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("number", "ids", "episodes", "watched_at")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "number")

    private val nullableTraktIdsDtoAdapter: JsonAdapter<TraktIdsDto?> = moshi.adapter<TraktIdsDto?>(TraktIdsDto::class.java, emptySet(), "ids")

    /**
     * Types.newParameterizedType keeps the element type, so Moshi looks up an adapter for a List
     * of TraktHistoryEpisodeAddDto and decodes each item as that type.
     */
    private val nullableListOfTraktHistoryEpisodeAddDtoAdapter: JsonAdapter<List<TraktHistoryEpisodeAddDto>?> = moshi.adapter<List<TraktHistoryEpisodeAddDto>?>(Types.newParameterizedType(List::class.java, TraktHistoryEpisodeAddDto::class.java), emptySet(), "episodes")

    /**
     * watched_at is kept as a plain string, and no date parsing happens in this adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "watchedAt")

    @Volatile
    private var constructorRef: Constructor<TraktHistorySeasonAddDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TraktHistorySeasonAddDto)"

    override fun fromJson(reader: JsonReader): TraktHistorySeasonAddDto {
        var number: Int? = null
        var ids: TraktIdsDto? = null
        var episodes: List<TraktHistoryEpisodeAddDto>? = null
        var watchedAt: String? = null
        // Bits stay set for properties absent from the JSON so the constructor defaults apply.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    number = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    ids = nullableTraktIdsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    episodes = nullableListOfTraktHistoryEpisodeAddDtoAdapter.fromJson(reader)
                    // Bits 0 to 3 follow the options order. For example, an object holding only
                    // number and episodes leaves -1 and 1.inv() and 4.inv(), which is -6, so ids
                    // and watchedAt get their defaults.
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    watchedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with its low four bits cleared, which means every key appeared.
        if (mask0 == -16) {
            return TraktHistorySeasonAddDto(
                number = number,
                ids = ids,
                episodes = episodes,
                watchedAt = watchedAt,
            )
        }
        // The lookup finds Kotlin's default-argument constructor, which takes the four properties,
        // then the Int mask, then a marker; this parameter list has to change whenever a property
        // is added, removed or retyped.
        val localConstructor = this.constructorRef
            ?: TraktHistorySeasonAddDto::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                TraktIdsDto::class.java,
                List::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(number, ids, episodes, watchedAt, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: TraktHistorySeasonAddDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        nullableIntAdapter.toJson(writer, value.number)
        writer.name("ids")
        nullableTraktIdsDtoAdapter.toJson(writer, value.ids)
        writer.name("episodes")
        nullableListOfTraktHistoryEpisodeAddDtoAdapter.toJson(writer, value.episodes)
        writer.name("watched_at")
        // A null watchedAt is handed to the string adapter, and whether a null pair appears in the
        // output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.watchedAt)
        writer.endObject()
    }
}
