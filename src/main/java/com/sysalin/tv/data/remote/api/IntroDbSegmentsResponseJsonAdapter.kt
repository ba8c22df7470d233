/*
 * Converts IntroDbSegmentsResponse objects to and from JSON that describes one title (IMDb id,
 * media type, movie flag, season and episode) plus four optional nested segments: intro, recap,
 * outro and post_credits. fromJson reads keys in any order, hands each nested segment object to
 * the IntroDbSegment adapter resolved from the same Moshi instance, and tracks present keys in a
 * nine-bit mask. A fully populated body goes through the plain constructor; any absent key routes
 * construction through a reflected constructor that substitutes declared defaults. toJson writes
 * all nine keys in a fixed order.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class IntroDbSegmentsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IntroDbSegmentsResponse>() {
    /**
     * Indices 0 to 8 here correspond to bits 0x1 through 0x100 in fromJson, so the list order and
     * the bit constants must change together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "imdb_id",
            "media_type",
            "is_movie",
            "season",
            "episode",
            "intro",
            "recap",
            "outro",
            "post_credits",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(), "imdbId",
        )

    /**
     * A JSON null for is_movie is read as null and counts as present, unlike a missing key, which
     * falls back to the constructor default.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(
            Boolean::class.javaObjectType,
            emptySet(), "isMovie",
        )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(
            Int::class.javaObjectType,
            emptySet(), "season",
        )

    /**
     * One adapter serves all four segment keys; each nested object is decoded completely before
     * the outer loop reads the next name.
     */
    private val nullableIntroDbSegmentAdapter: JsonAdapter<IntroDbSegment?> =
        moshi.adapter<IntroDbSegment?>(
            IntroDbSegment::class.java,
            emptySet(), "intro",
        )

    /**
     * Reflected constructor cached after the first payload that lacks a key; volatile makes a
     * stored value visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<IntroDbSegmentsResponse>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(IntroDbSegmentsResponse)"

    public override fun fromJson(reader: JsonReader): IntroDbSegmentsResponse {
        // Each cleared bit marks a property read from JSON; missing ones use the constructor defaults.
        var mask0 = -1
        // Each local stays null unless its key is read; a JSON null is kept as null and still
        // counts as present.
        var imdbId: String? = null
        var mediaType: String? = null
        var isMovie: Boolean? = null
        var season: Int? = null
        var episode: Int? = null
        var intro: IntroDbSegment? = null
        var recap: IntroDbSegment? = null
        var outro: IntroDbSegment? = null
        var postCredits: IntroDbSegment? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    imdbId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    mediaType = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    isMovie = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    season = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    episode = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    intro = this.nullableIntroDbSegmentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    recap = this.nullableIntroDbSegmentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    outro = this.nullableIntroDbSegmentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    postCredits = this.nullableIntroDbSegmentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -512 is -1 with bits 0 through 8 cleared, so it holds only when all nine keys appeared.
        if (mask0 == -512) {
            return IntroDbSegmentsResponse(
                imdbId = imdbId,
                mediaType = mediaType,
                isMovie = isMovie,
                season = season,
                episode = episode,
                intro = intro,
                recap = recap,
                outro = outro,
                postCredits = postCredits,
            )
        }
        // Example: a movie response with imdb_id, media_type, is_movie and intro clears bits 0x1,
        // 0x2, 0x4 and 0x20, leaving mask0 at -40; the bits still set make season, episode, recap,
        // outro and post_credits take their defaults.
        val localConstructor: Constructor<IntroDbSegmentsResponse> =
            this.constructorRef ?: IntroDbSegmentsResponse::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                IntroDbSegment::class.java,
                IntroDbSegment::class.java,
                IntroDbSegment::class.java,
                IntroDbSegment::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Arguments follow the declared parameter order, then the mask, then null for the marker
        // parameter; a mismatch with the types listed above fails at run time, not at compile
        // time.
        return localConstructor.newInstance(
            imdbId,
            mediaType,
            isMovie,
            season,
            episode,
            intro,
            recap,
            outro,
            postCredits,
            mask0,
            null,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: IntroDbSegmentsResponse?) {
        // Writing a null response throws; callers needing null output wrap the adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("imdb_id")
        this.nullableStringAdapter.toJson(writer, value_.imdbId)
        writer.name("media_type")
        this.nullableStringAdapter.toJson(writer, value_.mediaType)
        writer.name("is_movie")
        this.nullableBooleanAdapter.toJson(writer, value_.isMovie)
        writer.name("season")
        this.nullableIntAdapter.toJson(writer, value_.season)
        writer.name("episode")
        this.nullableIntAdapter.toJson(writer, value_.episode)
        writer.name("intro")
        // Nested segments are written through the same adapter object that decodes them in
        // fromJson.
        this.nullableIntroDbSegmentAdapter.toJson(writer, value_.intro)
        writer.name("recap")
        this.nullableIntroDbSegmentAdapter.toJson(writer, value_.recap)
        writer.name("outro")
        this.nullableIntroDbSegmentAdapter.toJson(writer, value_.outro)
        writer.name("post_credits")
        this.nullableIntroDbSegmentAdapter.toJson(writer, value_.postCredits)
        writer.endObject()
    }
}
