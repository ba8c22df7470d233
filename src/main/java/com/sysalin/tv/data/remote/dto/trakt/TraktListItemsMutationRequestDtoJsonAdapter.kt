/*
 * Converts TraktListItemsMutationRequestDto, an object holding optional movies and shows arrays,
 * to and from JSON. fromJson records in a two-bit mask which of the two keys it read. Unless both
 * were read, it builds the DTO through the cached default-argument constructor so that absent
 * lists get their declared defaults. toJson writes both keys back, each through a list adapter
 * fetched once from the given Moshi.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktListItemsMutationRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraktListItemsMutationRequestDto>() {
    /**
     * Index 0 (movies) and index 1 (shows) are both the case numbers in fromJson and the mask bits
     * those cases clear.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("movies", "shows")

    /**
     * Types.newParameterizedType describes List<TraktListMovieRequestItemDto>, so each array
     * element is decoded by that item type's own adapter.
     */
    private val nullableListOfTraktListMovieRequestItemDtoAdapter: JsonAdapter<List<TraktListMovieRequestItemDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                TraktListMovieRequestItemDto::class.java,
            ),
            emptySet(),
            "movies",
        )

    private val nullableListOfTraktListShowRequestItemDtoAdapter: JsonAdapter<List<TraktListShowRequestItemDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                TraktListShowRequestItemDto::class.java,
            ),
            emptySet(),
            "shows",
        )

    @Volatile
    private var constructorRef: Constructor<TraktListItemsMutationRequestDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TraktListItemsMutationRequestDto)"

    override fun fromJson(reader: JsonReader): TraktListItemsMutationRequestDto? =
        reader.run {
            var movies: List<TraktListMovieRequestItemDto>? = null
            var shows: List<TraktListShowRequestItemDto>? = null
            // Bit 0 tracks movies and bit 1 tracks shows, and a bit left set means that key was
            // absent.
            var mask = -0x1

            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        // Unknown keys are skipped together with their whole value, including
                        // nested arrays or objects.
                        skipValue()
                    }
                    0 -> {
                        // An explicit null still counts as present and clears the bit, so null is
                        // passed instead of any default.
                        movies = nullableListOfTraktListMovieRequestItemDtoAdapter.fromJson(reader)
                        mask = mask and 0xfffffffe.toInt()
                    }
                    1 -> {
                        shows = nullableListOfTraktListShowRequestItemDtoAdapter.fromJson(reader)
                        mask = mask and 0xfffffffd.toInt()
                    }
                }
            }
            endObject()

            // 0xfffffffc has only the two low bits cleared, meaning both keys were read. For
            // example, with only movies present the mask ends at 0xfffffffe, fails this test, and
            // the fallback lets shows take its default.
            if (mask == 0xfffffffc.toInt()) {
                TraktListItemsMutationRequestDto(movies, shows)
            } else {
                val localConstructor =
                    constructorRef
                        ?: TraktListItemsMutationRequestDto::class.java.getDeclaredConstructor(
                            java.util.List::class.java,
                            java.util.List::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { constructorRef = it }

                // The arguments are the two lists, the mask, and a null for the marker parameter.
                localConstructor.newInstance(movies, shows, mask, null)!!
            }
        }

    override fun toJson(writer: JsonWriter, value_: TraktListItemsMutationRequestDto?) {
        writer.run {
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            name("movies")
            nullableListOfTraktListMovieRequestItemDtoAdapter.toJson(writer, value_.movies)
            // Both names are written, and a null list is dropped from the output only when the
            // writer does not serialize nulls.
            name("shows")
            nullableListOfTraktListShowRequestItemDtoAdapter.toJson(writer, value_.shows)
            endObject()
        }
    }
}
