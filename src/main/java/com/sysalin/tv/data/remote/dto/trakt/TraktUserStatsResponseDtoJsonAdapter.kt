/*
 * Converts TraktUserStatsResponseDto to and from a JSON object whose "movies", "shows" and
 * "episodes" keys each hold a nested category object, all handled by one adapter taken from the
 * Moshi instance. fromJson accepts the keys in any order, skips unknown keys and clears one mask
 * bit for each recognized key. The mask then chooses between the plain three-argument constructor
 * and a defaults constructor, which is found by reflection on first need and cached in
 * constructorRef.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktUserStatsResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TraktUserStatsResponseDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("movies", "shows", "episodes")

    /**
     * Whatever adapter Moshi supplies for TraktUserStatsCategoryDto parses the nested objects;
     * "movies" only labels errors, and this one instance serves all three keys.
     */
    private val nullableTraktUserStatsCategoryDtoAdapter: JsonAdapter<TraktUserStatsCategoryDto?> =
        moshi.adapter(TraktUserStatsCategoryDto::class.java, emptySet(), "movies")

    @Volatile
    private var constructorRef: Constructor<TraktUserStatsResponseDto>? = null

    override fun fromJson(reader: JsonReader): TraktUserStatsResponseDto {
        var movies: TraktUserStatsCategoryDto? = null
        var shows: TraktUserStatsCategoryDto? = null
        var episodes: TraktUserStatsCategoryDto? = null
        // Each bit cleared marks a property present in the JSON; set bits fall back to constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key is repeated, the later value overwrites the earlier one; its bit is
                // already cleared, so the mask does not change.
                0 -> { movies = nullableTraktUserStatsCategoryDtoAdapter.fromJson(reader); mask0 = mask0 and 1.inv() }
                1 -> { shows = nullableTraktUserStatsCategoryDtoAdapter.fromJson(reader); mask0 = mask0 and 2.inv() }
                2 -> { episodes = nullableTraktUserStatsCategoryDtoAdapter.fromJson(reader); mask0 = mask0 and 4.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // All three bits cleared from -1 gives -8. For example, JSON with only "movies" and
        // "shows" leaves bit 2 set, so mask0 is -4 and episodes takes its declared default.
        if (mask0 == -8) {
            return TraktUserStatsResponseDto(movies, shows, episodes)
        }
        val localConstructor: Constructor<TraktUserStatsResponseDto> = this.constructorRef
            ?: TraktUserStatsResponseDto::class.java.getDeclaredConstructor(
                TraktUserStatsCategoryDto::class.java, TraktUserStatsCategoryDto::class.java,
                TraktUserStatsCategoryDto::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(movies, shows, episodes, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: TraktUserStatsResponseDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Keys are always written in this fixed order. A null category is handed to the delegate
        // adapter as is.
        writer.name("movies"); nullableTraktUserStatsCategoryDtoAdapter.toJson(writer, value_.movies)
        writer.name("shows"); nullableTraktUserStatsCategoryDtoAdapter.toJson(writer, value_.shows)
        writer.name("episodes"); nullableTraktUserStatsCategoryDtoAdapter.toJson(writer, value_.episodes)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(TraktUserStatsResponseDto)"
}
