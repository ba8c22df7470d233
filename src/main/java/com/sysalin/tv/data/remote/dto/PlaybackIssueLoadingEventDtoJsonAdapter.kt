/*
 * Converts PlaybackIssueLoadingEventDto to and from JSON field by field. fromJson matches each key
 * against options by index and stores its value in a nullable local. It then builds the DTO and
 * throws if any of the three non-null fields never appeared. toJson writes the six keys in a fixed
 * order. The child adapters are looked up once from the Moshi instance at construction and are
 * used for both reading and writing.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaybackIssueLoadingEventDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PlaybackIssueLoadingEventDto>() {
    /**
     * The index order here must match the when branches in fromJson, where 0 is timeMs and 5 is
     * detail; reordering one side without the other puts values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "timeMs", "elapsedMs", "phase", "message", "progress", "detail",
    )
    /**
     * One long adapter serves both timeMs and elapsedMs; the last argument is a property name that
     * Moshi uses only in error messages.
     */
    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "timeMs")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "phase")
    /**
     * This nullable string adapter reads and writes both message and detail.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "message")
    private val nullableFloatAdapter = moshi.adapter<Float?>(Float::class.javaObjectType, emptySet(), "progress")

    override fun fromJson(reader: JsonReader): PlaybackIssueLoadingEventDto {
        reader.beginObject()
        var timeMs: Long? = null
        var elapsedMs: Long? = null
        var phase: String? = null
        var message: String? = null
        var progress: Float? = null
        var detail: String? = null

        while (reader.hasNext()) {
            // selectName returns the index of the matched option, or -1 for a key that is not
            // listed.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails here with unexpectedNull. An
                // absent key fails later, after the loop.
                0 -> timeMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeMs", "timeMs", reader)
                1 -> elapsedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elapsedMs", "elapsedMs", reader)
                2 -> phase = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phase", "phase", reader)
                // If a key appears twice, the later value overwrites the earlier one.
                3 -> message = nullableStringAdapter.fromJson(reader)
                4 -> progress = nullableFloatAdapter.fromJson(reader)
                5 -> detail = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is skipped together with its whole value, so extra fields in
                    // the input do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A required field still null here was never present, so missingProperty is thrown, while
        // optional fields stay null. For example, {"timeMs":5,"phase":"x"} fails on elapsedMs.
        return PlaybackIssueLoadingEventDto(
            timeMs = timeMs ?: throw Util.missingProperty("timeMs", "timeMs", reader),
            elapsedMs = elapsedMs ?: throw Util.missingProperty("elapsedMs", "elapsedMs", reader),
            phase = phase ?: throw Util.missingProperty("phase", "phase", reader),
            message = message,
            progress = progress,
            detail = detail,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlaybackIssueLoadingEventDto?) {
        // A null value is rejected instead of being written as JSON null, so callers must wrap
        // this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in declaration order. Whether null optional fields appear in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("timeMs")
        longAdapter.toJson(writer, value_.timeMs)
        writer.name("elapsedMs")
        longAdapter.toJson(writer, value_.elapsedMs)
        writer.name("phase")
        stringAdapter.toJson(writer, value_.phase)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("progress")
        nullableFloatAdapter.toJson(writer, value_.progress)
        writer.name("detail")
        nullableStringAdapter.toJson(writer, value_.detail)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PlaybackIssueLoadingEventDto)"
}
