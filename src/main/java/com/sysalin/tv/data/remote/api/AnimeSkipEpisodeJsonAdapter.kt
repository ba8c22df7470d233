/*
 * Converts AnimeSkipEpisode to and from JSON objects with Moshi. fromJson matches each key against
 * a fixed option list and hands its value to a child adapter for that type. It clears one mask bit
 * for every known key it sees and skips unknown keys. After the object closes, the mask decides
 * between the plain constructor and the default-argument constructor, which is looked up once by
 * reflection, cached, and fills in missing fields. toJson passes all four values, including nulls,
 * to the child adapters in a fixed key order.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnimeSkipEpisodeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AnimeSkipEpisode>() {

    /**
     * Key order sets the indexes selectName returns: 0 season, 1 number, 2 baseDuration, 3
     * timestamps, and -1 for any other key.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("season", "number", "baseDuration",
            "timestamps")

    /**
     * Shared by season and number, since both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "season")

    /**
     * javaObjectType asks for the boxed Double, so a JSON null can be held as a Kotlin null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "baseDuration")

    private val nullableListOfAnimeSkipTimestampAdapter:
            JsonAdapter<List<AnimeSkipTimestamp>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            AnimeSkipTimestamp::class.java), emptySet(), "timestamps")

    @Volatile
    private var constructorRef: Constructor<AnimeSkipEpisode>? = null

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("AnimeSkipEpisode").append(')') }

    override fun fromJson(reader: JsonReader): AnimeSkipEpisode {
        var season: String? = null
        var number: String? = null
        var baseDuration: Double? = null
        var timestamps: List<AnimeSkipTimestamp>? = null
        // Starts with every bit set. Bit i is cleared when the key at option index i is read, so a
        // bit that is still set marks a missing property.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    season = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    number = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    baseDuration = this.nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    timestamps = this.nullableListOfAnimeSkipTimestampAdapter.fromJson(reader)
                    // Example: if only season and timestamps appear, bits 0 and 3 are cleared and
                    // mask0 ends as 0xfffffff6.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // All four properties were present, so no defaults are needed.
        if (mask0 == 0xfffffff0.toInt()) {
            return AnimeSkipEpisode(
                season,
                number,
                baseDuration,
                timestamps
                )
        } else {
            // A key was missing, so the synthetic constructor that takes the mask and a marker is
            // used. It applies the declared default to each parameter whose mask bit is still set.
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // These parameter types must match the synthetic signature exactly: boxed Double,
                // raw List, a primitive int mask and the marker class.
                localConstructor =
                        AnimeSkipEpisode::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Double::class.javaObjectType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                season,
                number,
                baseDuration,
                timestamps,
                mask0,
                null
                )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AnimeSkipEpisode?) {
        // Null input is rejected here; wrapping this adapter with nullSafe() is what lets nulls be
        // written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("season")
        this.nullableStringAdapter.toJson(writer, value_.season)
        writer.name("number")
        this.nullableStringAdapter.toJson(writer, value_.number)
        writer.name("baseDuration")
        this.nullableDoubleAdapter.toJson(writer, value_.baseDuration)
        writer.name("timestamps")
        this.nullableListOfAnimeSkipTimestampAdapter.toJson(writer, value_.timestamps)
        writer.endObject()
    }
}
