/*
 * Converts ImdbApiParentsGuideCategory to and from JSON. While reading, a bit mask records which
 * optional keys were present. If both were present, the constructor is called directly. Otherwise
 * the synthetic defaults constructor is looked up by reflection, cached, and called with the mask
 * so that omitted parameters take their declared defaults. Writing emits all three keys in a fixed
 * order.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class ImdbApiParentsGuideCategoryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ImdbApiParentsGuideCategory>() {
  private val options: JsonReader.Options = JsonReader.Options.of("category", "severityBreakdowns",
      "reviews")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "category")

  private val nullableListOfImdbApiSeverityBreakdownAdapter:
      JsonAdapter<List<ImdbApiSeverityBreakdown>?> =
      moshi.adapter<List<ImdbApiSeverityBreakdown>?>(Types.newParameterizedType(List::class.java,
      ImdbApiSeverityBreakdown::class.java), emptySet(), "severityBreakdowns")

  private val nullableListOfImdbApiParentsGuideReviewAdapter:
      JsonAdapter<List<ImdbApiParentsGuideReview>?> =
      moshi.adapter<List<ImdbApiParentsGuideReview>?>(Types.newParameterizedType(List::class.java,
      ImdbApiParentsGuideReview::class.java), emptySet(), "reviews")

  @Volatile
  private var constructorRef: Constructor<ImdbApiParentsGuideCategory>? = null

  public override fun fromJson(reader: JsonReader): ImdbApiParentsGuideCategory {
    var category: String? = null
    var severityBreakdowns: List<ImdbApiSeverityBreakdown>? = null
    var reviews: List<ImdbApiParentsGuideReview>? = null
    // The mask starts as all ones, and a bit is cleared for each defaulted parameter that appears:
    // bit 1 for severityBreakdowns and bit 2 for reviews. Bit 0 (category) is never cleared
    // because category has no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> category = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("category", "category", reader)
        1 -> {
          // Unlike category, a JSON null here is accepted and stored as null, and the key still
          // counts as present.
          severityBreakdowns = nullableListOfImdbApiSeverityBreakdownAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          reviews = nullableListOfImdbApiParentsGuideReviewAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is all ones with bits 1 and 2 cleared, meaning both optional keys were seen. For
    // example, {"category":"Violence","reviews":[]} leaves the mask at 0xfffffffb, so the
    // reflective path runs and severityBreakdowns takes its default.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ImdbApiParentsGuideCategory(category = category ?: throw
          Util.missingProperty("category", "category", reader), severityBreakdowns =
          severityBreakdowns, reviews = reviews)
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<ImdbApiParentsGuideCategory> = this.constructorRef ?:
        ImdbApiParentsGuideCategory::class.java.getDeclaredConstructor(String::class.java,
        List::class.java, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask tells the synthetic constructor which arguments to replace with defaults; the
    // trailing null fills the marker parameter.
    return localConstructor.newInstance(category ?: throw Util.missingProperty("category",
        "category", reader), severityBreakdowns, reviews, mask0, null)
  }

  public override fun toJson(writer: JsonWriter, value_: ImdbApiParentsGuideCategory?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("category")
    stringAdapter.toJson(writer, value_.category)
    writer.name("severityBreakdowns")
    nullableListOfImdbApiSeverityBreakdownAdapter.toJson(writer, value_.severityBreakdowns)
    writer.name("reviews")
    nullableListOfImdbApiParentsGuideReviewAdapter.toJson(writer, value_.reviews)
    writer.endObject()
  }

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ImdbApiParentsGuideCategory").append(')') }
}
