/*
 * Maps one season entry, with keys number and episodes, between JSON and
 * TraktShowSeasonProgressDto. Unknown keys are skipped. The known keys are read through a nullable
 * Int adapter and a list adapter that hands each element to the episode progress adapter. A
 * two-bit mask then decides whether the plain constructor or a cached default-argument constructor
 * builds the result.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktShowSeasonProgressDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TraktShowSeasonProgressDto>() {
    /**
     * selectName returns 0 for number, 1 for episodes and -1 for any other name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("number", "episodes")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "number",
    )

    private val listOfEpisodeProgressAdapter: JsonAdapter<List<TraktShowEpisodeProgressDto>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            TraktShowEpisodeProgressDto::class.java,
        ),
        emptySet(),
        "episodes",
    )

    @Volatile
    private var constructorRef: Constructor<TraktShowSeasonProgressDto>? = null

    override fun fromJson(reader: JsonReader): TraktShowSeasonProgressDto {
        var number: Int? = null
        var episodes: List<TraktShowEpisodeProgressDto>? = null
        // Bit 1 is number and bit 2 is episodes; each clears when its key is read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    number = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    episodes = listOfEpisodeProgressAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()

        // -4 means both low bits are cleared; a season with only number gives -1 and ~1 = -2, so
        // episodes takes its declared default through the reflective path.
        if (mask0 == -4) {
            return TraktShowSeasonProgressDto(
                number = number,
                episodes = episodes,
            )
        }

        // Cached after the first lookup so that later objects with missing keys skip the
        // reflective search.
        val constructorToUse = constructorRef
            ?: TraktShowSeasonProgressDto::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        return constructorToUse.newInstance(
            number,
            episodes,
            mask0,
            null,
        )
    }

    /**
     * Refuses null instead of writing a JSON null; callers that need to write null must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: TraktShowSeasonProgressDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("number")
        nullableIntAdapter.toJson(writer, value_.number)
        writer.name("episodes")
        listOfEpisodeProgressAdapter.toJson(writer, value_.episodes)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("TraktShowSeasonProgressDto").append(')')
    }
}
