/*
 * Converts a show progress response between JSON and TraktShowProgressResponseDto, using the keys
 * aired, completed and seasons. fromJson reads the object once and tracks in a bit mask which keys
 * appeared. It builds the result directly, or through a cached reflective constructor that applies
 * defaults. Seasons are read by delegating to Moshi's adapter for a list of
 * TraktShowSeasonProgressDto, so nested season and episode parsing happens inside that one call.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktShowProgressResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TraktShowProgressResponseDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("aired", "completed", "seasons")

    /**
     * Shared by both aired and completed because both are nullable Int; the "aired" label does not
     * tie it to one key.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "aired",
    )

    private val listOfSeasonProgressAdapter: JsonAdapter<List<TraktShowSeasonProgressDto>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            TraktShowSeasonProgressDto::class.java,
        ),
        emptySet(),
        "seasons",
    )

    @Volatile
    private var constructorRef: Constructor<TraktShowProgressResponseDto>? = null

    override fun fromJson(reader: JsonReader): TraktShowProgressResponseDto {
        var aired: Int? = null
        var completed: Int? = null
        var seasons: List<TraktShowSeasonProgressDto>? = null
        // Bits 1, 2 and 4 stand for aired, completed and seasons; each clears when its key is
        // read, even if the value is null.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    aired = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    completed = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    seasons = listOfSeasonProgressAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()

        // -8 means all three bits are cleared; if seasons is missing, the mask stays -1 and ~1 and
        // ~2 = -4, and the reflective constructor fills seasons with its null default.
        if (mask0 == -8) {
            return TraktShowProgressResponseDto(
                aired = aired,
                completed = completed,
                seasons = seasons,
            )
        }

        // Parameter types must match the data class exactly, followed by the Int mask and the
        // marker type, or getDeclaredConstructor throws NoSuchMethodException.
        val constructorToUse = constructorRef
            ?: TraktShowProgressResponseDto::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        return constructorToUse.newInstance(
            aired,
            completed,
            seasons,
            mask0,
            null,
        )
    }

    /**
     * Keys are always written in the same order; whether a null value still produces its key is
     * left to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: TraktShowProgressResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("aired")
        nullableIntAdapter.toJson(writer, value_.aired)
        writer.name("completed")
        nullableIntAdapter.toJson(writer, value_.completed)
        writer.name("seasons")
        listOfSeasonProgressAdapter.toJson(writer, value_.seasons)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("TraktShowProgressResponseDto").append(')')
    }
}
