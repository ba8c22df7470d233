/*
 * Reads and writes AniSkipInterval as a JSON object holding startTime and endTime numbers.
 * fromJson walks the object's keys once, maps each key to an index through options, skips unknown
 * keys and throws if either number is null or absent. toJson always writes both keys.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AniSkipIntervalJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AniSkipInterval>() {
    /**
     * The index of each name here is what the when branches in fromJson match: 0 for startTime, 1
     * for endTime.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("startTime", "endTime")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "startTime")

    override fun fromJson(reader: JsonReader): AniSkipInterval {
        var startTime: Double? = null
        var endTime: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, while a key that never appears is caught
                // only after the loop, in the return line.
                0 -> startTime = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime", "startTime", reader)

                1 -> endTime = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime", "endTime", reader)

                -1 -> {
                    // Both the unknown name and its whole value must be consumed so the reader
                    // lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AniSkipInterval(startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader), endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader))
    }

    override fun toJson(writer: JsonWriter, value_: AniSkipInterval?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("startTime")
        doubleAdapter.toJson(writer, value_.startTime)
        writer.name("endTime")
        doubleAdapter.toJson(writer, value_.endTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AniSkipInterval)"
}
