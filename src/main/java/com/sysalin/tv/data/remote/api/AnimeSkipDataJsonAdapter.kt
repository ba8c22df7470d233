/*
 * Reads and writes AnimeSkipData, the object with findShowsByExternalId and findEpisodesByShowId
 * lists. Both lists are nullable and both have constructor defaults. fromJson therefore keeps two
 * cases apart: a key that is present with null passes null, while a key that is absent leaves its
 * mask bit set so the default-argument constructor applies the declared default. toJson always
 * writes both keys.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnimeSkipDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AnimeSkipData>() {
    /**
     * The order of these names fixes the when indexes: 0 for the shows list, 1 for the episodes
     * list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("findShowsByExternalId", "findEpisodesByShowId")

    private val nullableListOfAnimeSkipShowAdapter: JsonAdapter<List<AnimeSkipShow>?> = moshi.adapter(Types.newParameterizedType(List::class.java, AnimeSkipShow::class.java), emptySet(), "findShowsByExternalId")

    private val nullableListOfAnimeSkipEpisodeAdapter: JsonAdapter<List<AnimeSkipEpisode>?> = moshi.adapter(Types.newParameterizedType(List::class.java, AnimeSkipEpisode::class.java), emptySet(), "findEpisodesByShowId")

    @Volatile
    private var constructorRef: Constructor<AnimeSkipData>? = null

    override fun fromJson(reader: JsonReader): AnimeSkipData {
        var findShowsByExternalId: List<AnimeSkipShow>? = null
        var findEpisodesByShowId: List<AnimeSkipEpisode>? = null
        // All bits start set; reading the shows key clears bit 0 (1), and reading the episodes key
        // clears bit 1 (2).
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here is kept as null and still clears the bit, so the default is
                    // not used for it.
                    findShowsByExternalId = nullableListOfAnimeSkipShowAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    findEpisodesByShowId = nullableListOfAnimeSkipEpisodeAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 means both keys appeared. For example, JSON with only findShowsByExternalId ends at
        // mask -2, so the reflective branch runs and findEpisodesByShowId gets its declared
        // default.
        return if (mask == -4) {
            AnimeSkipData(findShowsByExternalId, findEpisodesByShowId)
        } else {
            // The reflected constructor takes the two lists, the mask and a marker argument, which
            // is passed as null; it is cached after the first lookup.
            val localConstructor = constructorRef ?: AnimeSkipData::class.java.getDeclaredConstructor(List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(findShowsByExternalId, findEpisodesByShowId, mask, null)
        }
    }

    /**
     * Passing null for the whole value throws instead of writing null, unless the caller wraps
     * this adapter in nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: AnimeSkipData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("findShowsByExternalId")
        nullableListOfAnimeSkipShowAdapter.toJson(writer, value_.findShowsByExternalId)
        writer.name("findEpisodesByShowId")
        nullableListOfAnimeSkipEpisodeAdapter.toJson(writer, value_.findEpisodesByShowId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AnimeSkipData)"
}
