/*
 * Maps TraktHistorySeasonRemoveDto to and from a JSON object with a required number and an
 * optional episodes list. Reading throws when number is JSON null or missing. It also tracks in a
 * mask whether episodes appeared, and that mask picks either the plain constructor or a defaults
 * constructor found by reflection and cached. Writing emits number and then episodes.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktHistorySeasonRemoveDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraktHistorySeasonRemoveDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("number", "episodes")

    /**
     * This adapter is for the primitive int type, because number has no nullable path, unlike
     * episodes.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "number")

    private val nullableListOfTraktHistoryEpisodeRemoveDtoAdapter: JsonAdapter<List<TraktHistoryEpisodeRemoveDto>?> = moshi.adapter<List<TraktHistoryEpisodeRemoveDto>?>(Types.newParameterizedType(List::class.java, TraktHistoryEpisodeRemoveDto::class.java), emptySet(), "episodes")

    @Volatile
    private var constructorRef: Constructor<TraktHistorySeasonRemoveDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TraktHistorySeasonRemoveDto)"

    override fun fromJson(reader: JsonReader): TraktHistorySeasonRemoveDto {
        var number: Int? = null
        var episodes: List<TraktHistoryEpisodeRemoveDto>? = null
        // Stays -1 when "episodes" is absent so the constructor default applies.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws unexpectedNull at once, while a missing key is
                    // caught later by missingProperty, so the two cases give different errors.
                    number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number", reader)
                }

                1 -> {
                    episodes = nullableListOfTraktHistoryEpisodeRemoveDtoAdapter.fromJson(reader)
                    // Assigning -3 gives the same value as -1 with bit 1 cleared; this holds only
                    // while episodes is the only property with a default, since a second defaulted
                    // property would need its own bit cleared.
                    mask0 = -3
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // number is not tracked in the mask because it has no default; both return paths check it
        // on their own.
        if (mask0 == -3) {
            return TraktHistorySeasonRemoveDto(
                number = number ?: throw Util.missingProperty("number", "number", reader),
                episodes = episodes,
            )
        }
        val localConstructor = this.constructorRef
            ?: TraktHistorySeasonRemoveDto::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            number ?: throw Util.missingProperty("number", "number", reader),
            episodes,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: TraktHistorySeasonRemoveDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        // value.number is a non-null Int, so a number is always written here.
        intAdapter.toJson(writer, value.number)
        writer.name("episodes")
        nullableListOfTraktHistoryEpisodeRemoveDtoAdapter.toJson(writer, value.episodes)
        writer.endObject()
    }
}
