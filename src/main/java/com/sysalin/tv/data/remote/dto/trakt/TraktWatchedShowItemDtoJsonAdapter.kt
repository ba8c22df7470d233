/*
 * Converts TraktWatchedShowItemDto to and from JSON, handing each field to an adapter taken from
 * the Moshi instance at construction. fromJson reads keys in any order into locals and records in
 * a bitmask which ones appeared. It then builds the object through the primary constructor, or
 * through a cached, reflectively found defaults constructor when some keys are absent. toJson
 * writes all five keys in fixed order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class TraktWatchedShowItemDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TraktWatchedShowItemDto>() {
  /**
   * selectName returns the position in this list, so this order must match the when branches 0 to
   * 4 in fromJson; names not listed yield -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("plays", "last_watched_at",
      "last_updated_at", "show", "seasons")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "plays")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "lastWatchedAt")

  private val nullableTraktShowDtoAdapter: JsonAdapter<TraktShowDto?> =
      moshi.adapter(TraktShowDto::class.java, emptySet(), "show")

  private val nullableListOfTraktWatchedShowSeasonDtoAdapter:
      JsonAdapter<List<TraktWatchedShowSeasonDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java, TraktWatchedShowSeasonDto::class.java),
      emptySet(), "seasons")

  /**
   * Volatile so other threads see the cached lookup once set; a race only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TraktWatchedShowItemDto>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("TraktWatchedShowItemDto").append(')') }

  public override fun fromJson(reader: JsonReader): TraktWatchedShowItemDto {
    var plays: Int? = null
    var lastWatchedAt: String? = null
    var lastUpdatedAt: String? = null
    var show: TraktShowDto? = null
    var seasons: List<TraktWatchedShowSeasonDto>? = null
    // All bits start set, and each key read clears its own bit (plays is bit 0 through seasons bit
    // 4), so a bit still set means that parameter was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          plays = nullableIntAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so for this class a null value and a
          // missing key give the same null field.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          lastWatchedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          lastUpdatedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          show = nullableTraktShowDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          seasons = nullableListOfTraktWatchedShowSeasonDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only when all five keys appeared, clearing the low five bits, is the primary constructor
    // called directly.
    if (mask0 == 0xffffffe0.toInt()) {
      return TraktWatchedShowItemDto(
        plays = plays,
        lastWatchedAt = lastWatchedAt,
        lastUpdatedAt = lastUpdatedAt,
        show = show,
        seasons = seasons,
      )
    }
    // Otherwise, for example with only plays and show present, the mask is 0xfffffff6; Kotlin's
    // defaults constructor takes the five values plus this mask and a marker, and uses the
    // declared default for each parameter whose bit is still set.
    val localConstructor: Constructor<TraktWatchedShowItemDto> = this.constructorRef ?:
        TraktWatchedShowItemDto::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        String::class.java, String::class.java, TraktShowDto::class.java, List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }
    return localConstructor.newInstance(
      plays,
      lastWatchedAt,
      lastUpdatedAt,
      show,
      seasons,
      mask0,
      null
    )
  }

  /**
   * A null value_ is rejected; every key is written even for null fields, and whether null-valued
   * keys reach the output depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: TraktWatchedShowItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("plays")
    nullableIntAdapter.toJson(writer, value_.plays)
    writer.name("last_watched_at")
    nullableStringAdapter.toJson(writer, value_.lastWatchedAt)
    writer.name("last_updated_at")
    nullableStringAdapter.toJson(writer, value_.lastUpdatedAt)
    writer.name("show")
    nullableTraktShowDtoAdapter.toJson(writer, value_.show)
    writer.name("seasons")
    nullableListOfTraktWatchedShowSeasonDtoAdapter.toJson(writer, value_.seasons)
    writer.endObject()
  }
}
