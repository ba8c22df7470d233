/*
 * Reads and writes TraktSeasonDto JSON for Moshi, passing the number, ids and episodes values to
 * delegate adapters fetched from the Moshi instance when this adapter is built. fromJson reads one
 * object, records in a bit mask which of the three keys it saw and skips any other key. Missing
 * keys send construction through the default-argument constructor. toJson always emits all three
 * names in a fixed order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class TraktSeasonDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktSeasonDto>() {

    /**
     * Positions 0, 1 and 2 here are the branch numbers that fromJson switches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "number",
        "ids",
        "episodes"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "number")

    private val nullableTraktIdsDtoAdapter: JsonAdapter<TraktIdsDto?> =
        moshi.adapter(TraktIdsDto::class.java, emptySet(), "ids")

    /**
     * The delegate is requested for the parameterized type List of TraktEpisodeDto, so each
     * element is decoded by whatever TraktEpisodeDto adapter Moshi supplies.
     */
    private val nullableListOfTraktEpisodeDtoAdapter: JsonAdapter<List<TraktEpisodeDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                TraktEpisodeDto::class.java
            ),
            emptySet(),
            "episodes"
        )

    @Volatile
    private var constructorRef: Constructor<TraktSeasonDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TraktSeasonDto)"

    override fun fromJson(reader: JsonReader): TraktSeasonDto {
        var number: Int? = null
        var ids: TraktIdsDto? = null
        var episodes: List<TraktEpisodeDto>? = null
        // Bits 0 to 2 stand for number, ids and episodes. Each bit is cleared when its key is
        // read, even if the value is JSON null.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name is not consumed by selectName, so it is skipped here
                    // together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    number = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    ids = nullableTraktIdsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    episodes = nullableListOfTraktEpisodeDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFF8 means the low three bits are all cleared. For example, an object with number
        // and episodes but no ids yields 0xFFFFFFFA, so the default-argument constructor runs and
        // ids takes its default of null.
        return if (mask0 == 0xFFFFFFF8.toInt()) {
            TraktSeasonDto(number, ids, episodes)
        } else {
            // List::class.java matches the erased parameter type. The last two parameters are the
            // mask int and the marker, filled below with mask0 and null.
            val localConstructor = constructorRef ?: TraktSeasonDto::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                TraktIdsDto::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            localConstructor.newInstance(number, ids, episodes, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TraktSeasonDto?) {
        // A null value throws instead of being written, so callers that need null output must wrap
        // this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        nullableIntAdapter.toJson(writer, value_.number)
        writer.name("ids")
        nullableTraktIdsDtoAdapter.toJson(writer, value_.ids)
        writer.name("episodes")
        nullableListOfTraktEpisodeDtoAdapter.toJson(writer, value_.episodes)
        writer.endObject()
    }
}
