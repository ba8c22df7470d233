/*
 * Converts SponsorsResponseDto to and from JSON, handing the sponsors array to a list adapter
 * built for SponsorDto elements. A sponsors key that is present must hold a non-null list. An
 * absent key falls back to the default empty list through the cached defaults constructor.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class SponsorsResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SponsorsResponseDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sponsors")

  /**
   * Built from the parameterized type List<SponsorDto> so each array element is read with Moshi's
   * SponsorDto adapter.
   */
  private val listOfSponsorDtoAdapter: JsonAdapter<List<SponsorDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SponsorDto::class.java),
      emptySet(), "sponsors")

  /**
   * Defaults constructor, looked up lazily and then reused across calls.
   */
  @Volatile
  private var constructorRef: Constructor<SponsorsResponseDto>? = null

  override fun fromJson(reader: JsonReader): SponsorsResponseDto {
    var sponsors: List<SponsorDto>? = null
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
          // An explicit JSON null here throws rather than falling back to the empty-list default.
          sponsors = listOfSponsorDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("sponsors", "sponsors", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // Only bit 0 is tracked: 0xfffffffe means sponsors was read, so the non-null assertion holds.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters present, invoke the constructor directly.
      @Suppress("UNCHECKED_CAST")
      return SponsorsResponseDto(sponsors!!)
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SponsorsResponseDto> = this.constructorRef ?: run {
        val newRef = SponsorsResponseDto::class.java.getDeclaredConstructor(List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        constructorRef = newRef
        newRef
      }
      // Mask -1 leaves bit 0 set, so the constructor ignores the null sponsors and uses
      // emptyList().
      return localConstructor.newInstance(
          sponsors, // 0
          mask0, // 1
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: SponsorsResponseDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sponsors")
    listOfSponsorDtoAdapter.toJson(writer, value.sponsors)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SponsorsResponseDto)"
}
