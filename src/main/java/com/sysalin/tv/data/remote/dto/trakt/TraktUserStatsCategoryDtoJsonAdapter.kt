/*
 * Converts TraktUserStatsCategoryDto to and from a JSON object with the keys "watched" and
 * "minutes", both read and written through one shared nullable Int adapter. fromJson records in a
 * bitmask which keys appeared. When both appeared it calls the two-argument constructor directly.
 * Otherwise it passes the mask to Kotlin's synthetic defaults constructor, so an absent key takes
 * the class's declared default instead of null; that constructor is found by reflection once and
 * kept in constructorRef.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktUserStatsCategoryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TraktUserStatsCategoryDto>() {
    /**
     * The order here fixes what selectName returns: 0 for "watched", 1 for "minutes", and -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("watched", "minutes")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "watched")

    @Volatile
    private var constructorRef: Constructor<TraktUserStatsCategoryDto>? = null

    override fun fromJson(reader: JsonReader): TraktUserStatsCategoryDto {
        var watched: Int? = null
        var minutes: Int? = null
        // Each bit cleared marks a property present in the JSON; set bits fall back to constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { watched = nullableIntAdapter.fromJson(reader); mask0 = mask0 and 1.inv() }
                1 -> { minutes = nullableIntAdapter.fromJson(reader); mask0 = mask0 and 2.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Clearing bits 0 and 1 of -1 gives -4, so -4 means both keys were seen; a missing key
        // leaves its bit set and sends parsing to the reflective path.
        if (mask0 == -4) {
            return TraktUserStatsCategoryDto(watched, minutes)
        }
        val localConstructor: Constructor<TraktUserStatsCategoryDto> = this.constructorRef
            ?: TraktUserStatsCategoryDto::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, and mask0 tells the constructor which
        // arguments to replace with defaults.
        return localConstructor.newInstance(watched, minutes, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: TraktUserStatsCategoryDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("watched"); nullableIntAdapter.toJson(writer, value_.watched)
        writer.name("minutes"); nullableIntAdapter.toJson(writer, value_.minutes)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(TraktUserStatsCategoryDto)"
}
