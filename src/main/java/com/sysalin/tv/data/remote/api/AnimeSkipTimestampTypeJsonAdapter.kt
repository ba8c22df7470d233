/*
 * Converts AnimeSkipTimestampType to and from a JSON object whose only known key is "name".
 * fromJson skips any other key together with its value, so extra fields in a response are ignored.
 * A null name throws as soon as it is read, and an absent name throws after the object closes.
 * toJson rejects a null value unless the adapter is wrapped with nullSafe.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AnimeSkipTimestampTypeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AnimeSkipTimestampType>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "name")

  public override fun fromJson(reader: JsonReader): AnimeSkipTimestampType {
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value consumes the whole unmatched pair, so the next
          // hasNext and selectName start at the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AnimeSkipTimestampType(name = name ?: throw Util.missingProperty("name", "name", reader))
  }

  public override fun toJson(writer: JsonWriter, value_: AnimeSkipTimestampType?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("AnimeSkipTimestampType").append(')') }
}
