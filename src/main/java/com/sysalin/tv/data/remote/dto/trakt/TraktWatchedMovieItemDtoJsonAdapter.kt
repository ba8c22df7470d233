/*
 * Converts TraktWatchedMovieItemDto to and from JSON, mapping the snake_case keys "plays",
 * "last_watched_at", "last_updated_at" and "movie" to its camelCase properties. The two timestamp
 * keys share one String adapter, and "movie" is delegated to Moshi's adapter for TraktMovieDto.
 * fromJson clears one mask bit per recognized key. A full mask selects the direct constructor; any
 * gap goes through a cached reflective constructor that fills absent properties with their
 * declared defaults.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktWatchedMovieItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TraktWatchedMovieItemDto>() {
    /**
     * The positions here are the selectName indexes 0 to 3 used below; the JSON names must stay in
     * this order to match those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("plays", "last_watched_at", "last_updated_at", "movie")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "plays")

    /**
     * Timestamps stay as raw strings; no date parsing happens here, so malformed dates pass
     * through unchanged.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "lastWatchedAt")

    private val nullableTraktMovieDtoAdapter: JsonAdapter<TraktMovieDto?> = moshi.adapter(TraktMovieDto::class.java, emptySet(), "movie")

    @Volatile
    private var constructorRef: Constructor<TraktWatchedMovieItemDto>? = null

    override fun fromJson(reader: JsonReader): TraktWatchedMovieItemDto {
        var plays: Int? = null
        var lastWatchedAt: String? = null
        var lastUpdatedAt: String? = null
        var movie: TraktMovieDto? = null
        // Each bit cleared marks a property present in the JSON; set bits fall back to constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { plays = nullableIntAdapter.fromJson(reader); mask0 = mask0 and 1.inv() }
                1 -> { lastWatchedAt = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 2.inv() }
                2 -> { lastUpdatedAt = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 4.inv() }
                3 -> { movie = nullableTraktMovieDtoAdapter.fromJson(reader); mask0 = mask0 and 8.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Four bits cleared from -1 gives -16. For example, a body with no "last_updated_at"
        // clears bits 0, 1 and 3 only, leaving mask0 at -12, so lastUpdatedAt takes its default.
        if (mask0 == -16) {
            return TraktWatchedMovieItemDto(plays, lastWatchedAt, lastUpdatedAt, movie)
        }
        val localConstructor: Constructor<TraktWatchedMovieItemDto> = this.constructorRef
            ?: TraktWatchedMovieItemDto::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, String::class.java, String::class.java, TraktMovieDto::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The argument order matches the getDeclaredConstructor parameter list above: the four
        // property values, then the int mask, then null for the marker.
        return localConstructor.newInstance(plays, lastWatchedAt, lastUpdatedAt, movie, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: TraktWatchedMovieItemDto?) {
        // A null item is rejected outright rather than written as JSON null.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("plays"); nullableIntAdapter.toJson(writer, value_.plays)
        // With JsonWriter's serializeNulls off, a null property is dropped together with its name.
        writer.name("last_watched_at"); nullableStringAdapter.toJson(writer, value_.lastWatchedAt)
        writer.name("last_updated_at"); nullableStringAdapter.toJson(writer, value_.lastUpdatedAt)
        writer.name("movie"); nullableTraktMovieDtoAdapter.toJson(writer, value_.movie)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(TraktWatchedMovieItemDto)"
}
