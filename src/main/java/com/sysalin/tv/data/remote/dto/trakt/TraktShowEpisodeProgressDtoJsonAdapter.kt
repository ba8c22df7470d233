/*
 * Reads and writes one episode's progress object as JSON with Moshi, mapping the keys number,
 * completed and last_watched_at onto a nullable Int, Boolean and String. fromJson walks the object
 * once and records in a bit mask which of the three keys appeared. It then builds the result with
 * the plain constructor, or with a cached reflective default-argument constructor when a key was
 * missing. toJson always emits the three keys in a fixed order, using the same per-type adapters
 * that fromJson reads with.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktShowEpisodeProgressDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TraktShowEpisodeProgressDto>() {
    /**
     * Indexes here match the branches in fromJson: 0 is number, 1 is completed and 2 is
     * last_watched_at, while a name not in the list selects -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("number", "completed", "last_watched_at")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "number",
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "completed",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "lastWatchedAt",
    )

    @Volatile
    private var constructorRef: Constructor<TraktShowEpisodeProgressDto>? = null

    override fun fromJson(reader: JsonReader): TraktShowEpisodeProgressDto {
        var number: Int? = null
        var completed: Boolean? = null
        var lastWatchedAt: String? = null
        // Starts with all bits set, and each key read clears its bit (1 number, 2 completed, 4
        // last_watched_at); a key present with an explicit null still clears its bit.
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
                    completed = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    lastWatchedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()

        // -8 means all three low bits are cleared, so every key was present and no default is
        // needed; for example, reading only number and completed gives -1 and ~1 and ~2 = -4,
        // which leaves bit 4 set and takes the reflective path.
        if (mask0 == -8) {
            return TraktShowEpisodeProgressDto(
                number = number,
                completed = completed,
                lastWatchedAt = lastWatchedAt,
            )
        }

        val constructorToUse = constructorRef
            ?: TraktShowEpisodeProgressDto::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        // The mask tells the default-argument constructor which parameters take their declared
        // defaults, and the trailing null fills the marker slot.
        return constructorToUse.newInstance(
            number,
            completed,
            lastWatchedAt,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: TraktShowEpisodeProgressDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("number")
        nullableIntAdapter.toJson(writer, value_.number)
        writer.name("completed")
        nullableBooleanAdapter.toJson(writer, value_.completed)
        writer.name("last_watched_at")
        nullableStringAdapter.toJson(writer, value_.lastWatchedAt)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("TraktShowEpisodeProgressDto").append(')')
    }
}
