/*
 * Converts AnimeSkipTimestamp to and from a JSON object with "at" and "type" keys. Reading matches
 * each key by its index in the options table and hands the value to the double or type adapter.
 * The object is built only after the closing brace, once both fields have been seen. Writing emits
 * both keys in a fixed order.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AnimeSkipTimestampJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AnimeSkipTimestamp>() {
  /**
   * The index order here is what the when branches in fromJson match on: 0 is "at" and 1 is
   * "type", so reordering one means reordering the other.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("at", "type")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType,
      emptySet(), "at")

  private val animeSkipTimestampTypeAdapter: JsonAdapter<AnimeSkipTimestampType> =
      moshi.adapter<AnimeSkipTimestampType>(AnimeSkipTimestampType::class.java, emptySet(), "type")

  public override fun fromJson(reader: JsonReader): AnimeSkipTimestamp {
    var at: Double? = null
    var type: AnimeSkipTimestampType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for "at" throws at once instead of being treated as an absent key.
        0 -> at = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("at", "at", reader)
        1 -> type = animeSkipTimestampTypeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("type", "type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are detected only here, after the whole object is consumed; for example {"at":
    // 12.5} reaches this line with type still null and throws missingProperty for "type".
    return AnimeSkipTimestamp(at = at ?: throw Util.missingProperty("at", "at", reader), type =
        type ?: throw Util.missingProperty("type", "type", reader))
  }

  public override fun toJson(writer: JsonWriter, value_: AnimeSkipTimestamp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("at")
    doubleAdapter.toJson(writer, value_.at)
    writer.name("type")
    animeSkipTimestampTypeAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AnimeSkipTimestamp").append(')') }
}
