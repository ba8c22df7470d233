/*
 * Converts AnimeSkipShow to and from JSON with Moshi, reading only the id key and skipping any
 * others. Because id has no default, no mask or reflective constructor is needed. A null id fails
 * as soon as it is read, and a missing one fails after the object closes. toJson writes the id key
 * alone.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AnimeSkipShowJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AnimeSkipShow>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AnimeSkipShow").append(')') }

    override fun fromJson(reader: JsonReader): AnimeSkipShow {
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.stringAdapter.fromJson(reader)
                    // Fails where the null value is read, rather than after the object closes.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }

                }
            }
        }
        reader.endObject()
        // A missing id key leaves id null, so missingProperty is thrown here.
        return AnimeSkipShow(
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AnimeSkipShow?) {
        // Null values are refused; nullSafe() is needed to write them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
