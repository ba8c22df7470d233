/*
 * Converts PlaybackIssuePlaybackEventDto to and from JSON field by field. fromJson matches each
 * key against options by index and keeps its value in a nullable local until the object ends. It
 * then builds the DTO, throwing if timeMs, elapsedMs, name or details never appeared. toJson
 * writes the seven keys in declaration order. The child adapters, including a parameterized map
 * adapter, are looked up once at construction and are used for both reading and writing.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaybackIssuePlaybackEventDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PlaybackIssuePlaybackEventDto>() {
    /**
     * The position of each name here is the index handled in fromJson, from 0 for timeMs to 6 for
     * details; both lists must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "timeMs", "elapsedMs", "name", "playbackState", "positionMs", "bufferedPositionMs", "details",
    )
    /**
     * This long adapter is used for both timeMs and elapsedMs.
     */
    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "timeMs")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "playbackState")
    /**
     * The boxed Long type lets positionMs and bufferedPositionMs hold null, unlike the primitive
     * adapter above.
     */
    private val nullableLongAdapter = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "positionMs")
    /**
     * The map adapter is built for Map<String, String> so that details keeps string keys and
     * string values.
     */
    private val mapOfStringStringAdapter = moshi.adapter<Map<String, String>>(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
        emptySet(), "details",
    )

    override fun fromJson(reader: JsonReader): PlaybackIssuePlaybackEventDto {
        reader.beginObject()
        var timeMs: Long? = null
        var elapsedMs: Long? = null
        var name: String? = null
        var playbackState: String? = null
        var positionMs: Long? = null
        var bufferedPositionMs: Long? = null
        var details: Map<String, String>? = null

        while (reader.hasNext()) {
            // selectName returns -1 for a key that is not in options.
            when (reader.selectName(options)) {
                // An explicit null for a required field fails at once with unexpectedNull, which
                // is reported separately from a missing key.
                0 -> timeMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeMs", "timeMs", reader)
                1 -> elapsedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elapsedMs", "elapsedMs", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> playbackState = nullableStringAdapter.fromJson(reader)
                // Both positions share the nullable adapter; a repeated key keeps its last value.
                4 -> positionMs = nullableLongAdapter.fromJson(reader)
                5 -> bufferedPositionMs = nullableLongAdapter.fromJson(reader)
                // details is required, so a JSON null here throws, but an empty object {} is
                // accepted as an empty map.
                6 -> details = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("details", "details", reader)
                -1 -> {
                    // An unknown key is dropped together with its full value, including any nested
                    // objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Required fields still null were absent from the object and raise missingProperty. For
        // example, an object without "details" fails even when every other field is present.
        return PlaybackIssuePlaybackEventDto(
            timeMs = timeMs ?: throw Util.missingProperty("timeMs", "timeMs", reader),
            elapsedMs = elapsedMs ?: throw Util.missingProperty("elapsedMs", "elapsedMs", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            playbackState = playbackState,
            positionMs = positionMs,
            bufferedPositionMs = bufferedPositionMs,
            details = details ?: throw Util.missingProperty("details", "details", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlaybackIssuePlaybackEventDto?) {
        // Null cannot be written directly; callers must use nullSafe() to emit JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in a fixed order. Whether null optional values appear in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("timeMs")
        longAdapter.toJson(writer, value_.timeMs)
        writer.name("elapsedMs")
        longAdapter.toJson(writer, value_.elapsedMs)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("playbackState")
        nullableStringAdapter.toJson(writer, value_.playbackState)
        writer.name("positionMs")
        nullableLongAdapter.toJson(writer, value_.positionMs)
        writer.name("bufferedPositionMs")
        nullableLongAdapter.toJson(writer, value_.bufferedPositionMs)
        writer.name("details")
        mapOfStringStringAdapter.toJson(writer, value_.details)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PlaybackIssuePlaybackEventDto)"
}
