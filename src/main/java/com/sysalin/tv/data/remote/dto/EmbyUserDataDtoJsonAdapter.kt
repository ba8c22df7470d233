/*
 * Converts EmbyUserDataDto to and from JSON without reflecting over its fields. fromJson matches
 * each key against a fixed name list, reads the value through a nullable boxed adapter, and clears
 * one bit of a mask for every key it sees. If every key appeared it calls the primary constructor;
 * otherwise it calls the defaults-aware constructor, which is looked up once and then cached.
 * toJson writes all five keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class EmbyUserDataDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EmbyUserDataDto>() {
  /**
   * selectName returns the index of a key in this list, so the order here must match the numbered
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("PlaybackPositionTicks",
      "Played", "PlayedPercentage", "PlayCount", "LastPlayedDate")

  /**
   * These use boxed Java types so that a JSON null reads as a Kotlin null instead of failing.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "playbackPositionTicks")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "played")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "playedPercentage")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "playCount")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "lastPlayedDate")

  @Volatile
  private var constructorRef: Constructor<EmbyUserDataDto>? = null

  /**
   * 37 is the exact length of "GeneratedJsonAdapter(EmbyUserDataDto)".
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("EmbyUserDataDto").append(')')
    }

  public override fun fromJson(reader: JsonReader): EmbyUserDataDto {
    var playbackPositionTicks: Long? = null
    var played: Boolean? = null
    var playedPercentage: Double? = null
    var playCount: Int? = null
    var lastPlayedDate: String? = null
    // All bits start set, and bits 0 to 4 stand for the five properties in the order of the
    // options list; a set bit means the property was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // An explicit JSON null still clears that property's bit, so the null value is passed on
      // rather than the default.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value lets the server add fields without breaking
          // parsing.
          reader.skipValue()
        }
        0 -> {
          playbackPositionTicks = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          played = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          playedPercentage = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          playCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          lastPlayedDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
      }
    }
    reader.endObject()
    // -32 is -1 with its low five bits cleared, meaning every key was present. For example, if
    // only Played and PlayCount arrive, bits 1 and 3 are cleared, which gives -11.
    if (mask0 == -32) {
      @Suppress("UNCHECKED_CAST")
      return EmbyUserDataDto(
        playbackPositionTicks = playbackPositionTicks,
        played = played,
        playedPercentage = playedPercentage,
        playCount = playCount,
        lastPlayedDate = lastPlayedDate,
      )
    } else {
      // The synthetic constructor takes the five values, then the mask, then a marker, and applies
      // a default to each parameter whose bit is still set.
      @Suppress("RemoveExplicitTypeArguments")
      val localConstructor: Constructor<EmbyUserDataDto> = this.constructorRef ?:
          EmbyUserDataDto::class.java.getDeclaredConstructor(
              Long::class.javaObjectType,
              Boolean::class.javaObjectType,
              Double::class.javaObjectType,
              Int::class.javaObjectType,
              String::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the constructor-marker parameter.
      return localConstructor.newInstance(
        playbackPositionTicks,
        played,
        playedPercentage,
        playCount,
        lastPlayedDate,
        mask0,
        null,
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: EmbyUserDataDto?) {
    // Callers that must write null wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("PlaybackPositionTicks")
    nullableLongAdapter.toJson(writer, value_.playbackPositionTicks)
    writer.name("Played")
    nullableBooleanAdapter.toJson(writer, value_.played)
    writer.name("PlayedPercentage")
    nullableDoubleAdapter.toJson(writer, value_.playedPercentage)
    writer.name("PlayCount")
    nullableIntAdapter.toJson(writer, value_.playCount)
    writer.name("LastPlayedDate")
    nullableStringAdapter.toJson(writer, value_.lastPlayedDate)
    writer.endObject()
  }
}
