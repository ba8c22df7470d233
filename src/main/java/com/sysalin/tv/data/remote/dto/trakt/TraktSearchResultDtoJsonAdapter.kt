/*
 * Converts between JSON objects and TraktSearchResultDto for Moshi, reading and writing each field
 * through its own delegate adapter taken from the Moshi instance at construction. fromJson walks
 * the object's keys, reads each known key with its delegate, records which keys appeared in a bit
 * mask and skips unknown ones. When all five keys appear it calls the primary constructor;
 * otherwise it passes the mask to Kotlin's default-argument constructor so that absent fields take
 * their declared defaults. toJson writes all five names in a fixed order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class TraktSearchResultDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktSearchResultDto>() {

    /**
     * selectName returns an entry's position in this list, and that position is the branch number
     * in fromJson, so this order and the branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "score",
        "movie",
        "show",
        "list"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "score")

    private val nullableTraktMovieDtoAdapter: JsonAdapter<TraktMovieDto?> =
        moshi.adapter(TraktMovieDto::class.java, emptySet(), "movie")

    private val nullableTraktShowDtoAdapter: JsonAdapter<TraktShowDto?> =
        moshi.adapter(TraktShowDto::class.java, emptySet(), "show")

    private val nullableTraktListSummaryDtoAdapter: JsonAdapter<TraktListSummaryDto?> =
        moshi.adapter(TraktListSummaryDto::class.java, emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<TraktSearchResultDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TraktSearchResultDto)"

    override fun fromJson(reader: JsonReader): TraktSearchResultDto {
        var type: String? = null
        var score: Double? = null
        var movie: TraktMovieDto? = null
        var show: TraktShowDto? = null
        var list: TraktListSummaryDto? = null
        // Starts with every bit set, and each key read clears its own bit, from bit 0 for type to
        // bit 4 for list. A bit still set means that parameter takes its default, and a key
        // present with a JSON null still clears its bit.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so the name and its
                    // value must both be skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If a key repeats, it is read again and the later value overwrites the
                    // earlier one.
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    score = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    movie = nullableTraktMovieDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    show = nullableTraktShowDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    list = nullableTraktListSummaryDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFE0 is -1 with the low five bits cleared, so all five keys were seen. For
        // example, an object with only type and score leaves mask0 at 0xFFFFFFFC, and the else
        // branch runs.
        return if (mask0 == 0xFFFFFFE0.toInt()) {
            TraktSearchResultDto(type, score, movie, show, list)
        } else {
            // The reflective lookup is cached in the volatile field, so later calls skip it.
            val localConstructor = constructorRef ?: TraktSearchResultDto::class.java.getDeclaredConstructor(
                String::class.java,
                Double::class.javaObjectType,
                TraktMovieDto::class.java,
                TraktShowDto::class.java,
                TraktListSummaryDto::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // The trailing null fills the marker parameter, and mask0 tells the constructor which
            // arguments to replace with their defaults.
            localConstructor.newInstance(type, score, movie, show, list, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TraktSearchResultDto?) {
        if (value_ == null) {
            // A null value is rejected rather than written, so callers that need null output must
            // wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("score")
        nullableDoubleAdapter.toJson(writer, value_.score)
        writer.name("movie")
        nullableTraktMovieDtoAdapter.toJson(writer, value_.movie)
        writer.name("show")
        nullableTraktShowDtoAdapter.toJson(writer, value_.show)
        writer.name("list")
        nullableTraktListSummaryDtoAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
