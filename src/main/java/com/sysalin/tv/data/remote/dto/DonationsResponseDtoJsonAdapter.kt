/*
 * Converts DonationsResponseDto to and from JSON with Moshi, handing each of its three properties
 * to a child adapter obtained from the Moshi instance at construction. Reading records which keys
 * appeared in a bitmask. When all three keys are present, the primary constructor is called
 * directly; otherwise a reflective constructor receives the mask and fills in defaults. Writing
 * emits all three keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DonationsResponseDtoJsonAdapter(moshi: Moshi): JsonAdapter<DonationsResponseDto>() {
  @Volatile
  private var constructorRef: Constructor<DonationsResponseDto>? = null

  /**
   * The positions 0 to 2 of these names are the values selectName returns in fromJson, so
   * reordering them means changing the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "monthlyGoal", "donations")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java,
      emptySet(),
      "currency",
  )

  private val nullableDonationMonthlyGoalDtoAdapter: JsonAdapter<DonationMonthlyGoalDto?> =
      moshi.adapter(DonationMonthlyGoalDto::class.java, emptySet(), "monthlyGoal")

  private val listOfDonationDtoAdapter: JsonAdapter<List<DonationDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DonationDto::class.java), emptySet(),
      "donations")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DonationsResponseDto").append(')')
  }

  override fun fromJson(reader: JsonReader): DonationsResponseDto {
    // All bits start set, and each key read clears its own bit, so any bit still set marks a
    // property absent from the JSON.
    var mask0 = -1
    var currency: String? = null
    var monthlyGoal: DonationMonthlyGoalDto? = null
    var donations: List<DonationDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // currency
          currency = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          // monthlyGoal
          monthlyGoal = nullableDonationMonthlyGoalDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          // donations
          donations = listOfDonationDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("donations",
              "donations", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This equals the inverse of 7 only when bits 0 to 2 were all cleared, meaning every key
    // appeared.
    if (mask0 == 0x00000007.inv()) {
      return DonationsResponseDto(
        currency = currency,
        monthlyGoal = monthlyGoal,
        donations = donations!!,
      )
    } else {
      // The defaults constructor is looked up once and cached in the volatile field; concurrent
      // first calls may each look it up.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DonationsResponseDto> = this.constructorRef ?:
          DonationsResponseDto::class.java.getDeclaredConstructor(String::class.java,
          DonationMonthlyGoalDto::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // If only donations was read, mask0 is the inverse of 4, leaving bits 0 and 1 set, so
      // currency and monthlyGoal take their defaults; the trailing null fills the marker
      // parameter.
      return localConstructor.newInstance(
          currency,
          monthlyGoal,
          donations,
          mask0,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DonationsResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency")
    nullableStringAdapter.toJson(writer, value_.currency)
    writer.name("monthlyGoal")
    nullableDonationMonthlyGoalDtoAdapter.toJson(writer, value_.monthlyGoal)
    writer.name("donations")
    listOfDonationDtoAdapter.toJson(writer, value_.donations)
    writer.endObject()
  }
}
