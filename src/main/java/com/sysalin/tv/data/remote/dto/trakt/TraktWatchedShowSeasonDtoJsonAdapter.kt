/*
 * Converts TraktWatchedShowSeasonDto, a season number and its episode list, to and from JSON with
 * the same scheme as the watched-show item adapter: per-field adapters from Moshi, a bitmask of
 * which keys were read, and a cached defaults constructor for partial objects.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class TraktWatchedShowSeasonDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TraktWatchedShowSeasonDto>() {
  /**
   * Indexes 0 and 1 from selectName map to number and episodes in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("number", "episodes")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "number")

  private val nullableListOfTraktWatchedShowEpisodeDtoAdapter:
      JsonAdapter<List<TraktWatchedShowEpisodeDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TraktWatchedShowEpisodeDto::class.java),
      emptySet(), "episodes")

  @Volatile
  private var constructorRef: Constructor<TraktWatchedShowSeasonDto>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("TraktWatchedShowSeasonDto").append(')') }

  public override fun fromJson(reader: JsonReader): TraktWatchedShowSeasonDto {
    var number: Int? = null
    var episodes: List<TraktWatchedShowEpisodeDto>? = null
    // Reading number clears bit 0 and reading episodes clears bit 1; -1 means neither has been
    // read yet.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          number = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          episodes = nullableListOfTraktWatchedShowEpisodeDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys present leaves 0xfffffffc, so the primary constructor is used; with only number
    // present the mask stays 0xfffffffe and the defaults constructor gives episodes its default.
    if (mask0 == 0xfffffffc.toInt()) {
      return TraktWatchedShowSeasonDto(
        number = number,
        episodes = episodes,
      )
    }
    // Looked up once by reflection and cached; the signature is the two field types plus the int
    // mask and the marker.
    val localConstructor: Constructor<TraktWatchedShowSeasonDto> = this.constructorRef ?:
        TraktWatchedShowSeasonDto::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      number,
      episodes,
      mask0,
      null
    )
  }

  /**
   * A null value_ throws instead of writing JSON null; both keys are always written, in fixed
   * order.
   */
  public override fun toJson(writer: JsonWriter, value_: TraktWatchedShowSeasonDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    nullableIntAdapter.toJson(writer, value_.number)
    writer.name("episodes")
    nullableListOfTraktWatchedShowEpisodeDtoAdapter.toJson(writer, value_.episodes)
    writer.endObject()
  }
}
