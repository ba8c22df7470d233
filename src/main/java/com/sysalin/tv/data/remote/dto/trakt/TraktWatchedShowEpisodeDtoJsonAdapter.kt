/*
 * Converts TraktWatchedShowEpisodeDto to and from a JSON object with "number", "plays" and
 * "last_watched_at". The two Int keys share one adapter and the timestamp uses a String adapter.
 * fromJson clears a mask bit for each key it sees. It then either calls the constructor with named
 * arguments or, when some key is absent, calls the reflectively found defaults constructor. Every
 * property of this class defaults to null, so both paths give null for a missing key.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktWatchedShowEpisodeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TraktWatchedShowEpisodeDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("number", "plays", "last_watched_at")

    /**
     * The same adapter reads both "number" and "plays"; "number" only labels errors.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "number")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "lastWatchedAt")

    @Volatile
    private var constructorRef: Constructor<TraktWatchedShowEpisodeDto>? = null

    override fun fromJson(reader: JsonReader): TraktWatchedShowEpisodeDto {
        var number: Int? = null
        var plays: Int? = null
        var lastWatchedAt: String? = null
        // Each bit cleared marks a property present in the JSON; set bits fall back to constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { number = nullableIntAdapter.fromJson(reader); mask0 = mask0 and 1.inv() }
                1 -> { plays = nullableIntAdapter.fromJson(reader); mask0 = mask0 and 2.inv() }
                // A "last_watched_at" of JSON null still clears bit 2, since the key counts as
                // present.
                2 -> { lastWatchedAt = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 4.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // For example, {"number":3} clears only bit 0, so mask0 is -2. Because -2 is not -8, the
        // defaults constructor runs and gives plays and lastWatchedAt null.
        if (mask0 == -8) {
            return TraktWatchedShowEpisodeDto(number = number, plays = plays, lastWatchedAt = lastWatchedAt)
        }
        // The cached lookup runs only when a key was missing; complete objects never touch
        // reflection.
        val localConstructor: Constructor<TraktWatchedShowEpisodeDto> = this.constructorRef
            ?: TraktWatchedShowEpisodeDto::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Passing mask0 lets the constructor apply defaults only where bits are still set.
        return localConstructor.newInstance(number, plays, lastWatchedAt, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: TraktWatchedShowEpisodeDto?) {
        // Callers needing null support must use this adapter's nullSafe() wrapper.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("number"); nullableIntAdapter.toJson(writer, value_.number)
        writer.name("plays"); nullableIntAdapter.toJson(writer, value_.plays)
        writer.name("last_watched_at"); nullableStringAdapter.toJson(writer, value_.lastWatchedAt)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(TraktWatchedShowEpisodeDto)"
}
