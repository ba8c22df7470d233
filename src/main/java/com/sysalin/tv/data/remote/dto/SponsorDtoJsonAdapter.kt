/*
 * Converts SponsorDto to and from JSON with Moshi, reading and writing five string keys through
 * one shared nullable-string adapter. While reading, a bit mask records which keys appeared. When
 * all five appear, fromJson calls the normal constructor; otherwise it calls Kotlin's defaults
 * constructor, found once by reflection and cached in constructorRef. Writing emits the five names
 * in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class SponsorDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SponsorDto>() {
  /**
   * selectName returns an index into this list, so its order must match branches 0 to 4 in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "channelUrl",
      "createdAt", "updatedAt")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Cached after the first lookup; volatile makes it visible across threads, and a race only
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SponsorDto>? = null

  override fun fromJson(reader: JsonReader): SponsorDto {
    var id: String? = null
    var name: String? = null
    var channelUrl: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    // All 32 bits start set, and reading a key clears its bit, from id at bit 0 through updatedAt
    // at bit 4, so a bit still set marks a parameter left to its default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          channelUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          updatedAt = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // Only when all five keys were read are bits 0 to 4 clear, turning -1 into 0xffffffe0; a
    // missing updatedAt leaves bit 4 set and takes the other branch.
    if (mask == 0xffffffe0.toInt()) {
      // All parameters present, invoke the constructor directly.
      return SponsorDto(
          id = id,
          name = name,
          channelUrl = channelUrl,
          createdAt = createdAt,
          updatedAt = updatedAt
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SponsorDto> = this.constructorRef ?: run {
        // Defaults constructor signature: the five strings, the int mask, then a marker parameter
        // that is passed null.
        val newRef = SponsorDto::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        constructorRef = newRef
        newRef
      }
      return localConstructor.newInstance(
          id, // 0
          name, // 1
          channelUrl, // 2
          createdAt, // 3
          updatedAt, // 4
          mask, // 5
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: SponsorDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("channelUrl")
    nullableStringAdapter.toJson(writer, value.channelUrl)
    writer.name("createdAt")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("updatedAt")
    nullableStringAdapter.toJson(writer, value.updatedAt)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SponsorDto)"
}
