/*
 * Generated-style Moshi adapter for EmbyUserDataUpdateDto. Played and PlaybackPositionTicks are
 * required: a JSON null raises unexpectedNull while the value is read, and a missing key raises
 * missingProperty when the object is built. The mask tracks only LastPlayedDate, the one parameter
 * that has a default.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class EmbyUserDataUpdateDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EmbyUserDataUpdateDto>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("Played", "PlaybackPositionTicks", "LastPlayedDate")

  /**
   * Boolean::class.java is the primitive type, unlike the boxed types used by the other adapter.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "played")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "playbackPositionTicks")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "lastPlayedDate")

  @Volatile
  private var constructorRef: Constructor<EmbyUserDataUpdateDto>? = null

  /**
   * 43 is the length of "GeneratedJsonAdapter(EmbyUserDataUpdateDto)".
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("EmbyUserDataUpdateDto").append(')')
    }

  public override fun fromJson(reader: JsonReader): EmbyUserDataUpdateDto {
    var played: Boolean? = null
    var playbackPositionTicks: Long? = null
    var lastPlayedDate: String? = null
    // Only bit 2, for LastPlayedDate, is ever cleared, because the required properties take no
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Nullable locals let the code tell a missing key apart from a value that was read.
          played = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("played", "Played",
              reader)
        }
        1 -> {
          playbackPositionTicks = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("playbackPositionTicks", "PlaybackPositionTicks", reader)
        }
        2 -> {
          lastPlayedDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
      }
    }
    reader.endObject()
    // -5 is -1 with bit 2 cleared, meaning LastPlayedDate was present; if it was absent the mask
    // stays -1 and the default path is taken.
    if (mask0 == -5) {
      return EmbyUserDataUpdateDto(
          played = played ?: throw Util.missingProperty("played", "Played", reader),
          playbackPositionTicks = playbackPositionTicks ?: throw
              Util.missingProperty("playbackPositionTicks", "PlaybackPositionTicks", reader),
          lastPlayedDate = lastPlayedDate,
      )
    } else {
      // The signature is the two primitives, the String, the mask and the marker, in that order.
      @Suppress("RemoveExplicitTypeArguments")
      val localConstructor: Constructor<EmbyUserDataUpdateDto> = this.constructorRef ?:
          EmbyUserDataUpdateDto::class.java.getDeclaredConstructor(Boolean::class.java,
          Long::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The required checks run again here, so a missing Played fails on both paths.
      return localConstructor.newInstance(
          played ?: throw Util.missingProperty("played", "Played", reader),
          playbackPositionTicks ?: throw Util.missingProperty("playbackPositionTicks",
              "PlaybackPositionTicks", reader),
          lastPlayedDate,
          mask0,
          null,
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: EmbyUserDataUpdateDto?) {
    // A null value is rejected instead of written, the same as in the other adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Played")
    booleanAdapter.toJson(writer, value_.played)
    writer.name("PlaybackPositionTicks")
    longAdapter.toJson(writer, value_.playbackPositionTicks)
    writer.name("LastPlayedDate")
    nullableStringAdapter.toJson(writer, value_.lastPlayedDate)
    writer.endObject()
  }
}
