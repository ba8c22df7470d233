/*
 * Converts JSON objects to IntroDbResponse values and back. Reading walks the object once, fills
 * local variables through three delegate adapters and records in a bit mask which keys were seen.
 * When all six keys were present, the public constructor is called directly. Otherwise a defaults
 * constructor, found by reflection, receives the mask so that absent properties take their
 * declared defaults.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IntroDbResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IntroDbResponse>() {
    /**
     * The index order here defines the selectName results 0 to 5 that fromJson switches on, so
     * reordering these strings means reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "imdb_id", 
        "season", 
        "episode", 
        "start_sec", 
        "end_sec", 
        "confidence"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, 
        emptySet(), 
        "imdbId"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, 
        emptySet(), 
        "season"
    )

    /**
     * All three Double properties share this adapter, and fromJson checks its results for null
     * because those properties are non-null.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.java, 
        emptySet(), 
        "startSec"
    )

    /**
     * Holds the defaults constructor once it has been looked up on first use. Concurrent first
     * calls may each look it up, and any of their writes leaves a usable value.
     */
    @Volatile
    private var constructorRef: Constructor<IntroDbResponse>? = null

    override fun fromJson(reader: JsonReader): IntroDbResponse {
        var imdbId: String? = null
        var season: Int? = null
        var episode: Int? = null
        var startSec: Double = 0.0
        var endSec: Double = 0.0
        var confidence: Double = 0.0
        
        // Every bit starts set, and bit n is cleared once option n has been read, so a bit still
        // set later means that key was absent.
        var mask = -1
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so both the name and its
                    // value are skipped, which ignores unknown keys.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    imdbId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt() // Clear bit 0
                }
                1 -> {
                    season = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt() // Clear bit 1
                }
                2 -> {
                    episode = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt() // Clear bit 2
                }
                3 -> {
                    // An explicit JSON null fails here instead of becoming 0.0. Only a missing key
                    // falls back to the default.
                    startSec = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startSec", "start_sec", reader)
                    mask = mask and 0xFFFFFFF7.toInt() // Clear bit 3
                }
                4 -> {
                    endSec = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endSec", "end_sec", reader)
                    mask = mask and 0xFFFFFFEF.toInt() // Clear bit 4
                }
                5 -> {
                    confidence = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confidence", "confidence", reader)
                    mask = mask and 0xFFFFFFDF.toInt() // Clear bit 5
                }
            }
        }
        reader.endObject()
        
        // 0xFFFFFFC0 is -1 with the low six bits cleared, meaning every key was read.
        if (mask == 0xFFFFFFC0.toInt()) { // All set
            return IntroDbResponse(
                imdbId = imdbId,
                season = season,
                episode = episode,
                startSec = startSec,
                endSec = endSec,
                confidence = confidence
            )
        } else {
            // The parameters are the six properties, then the mask and a marker. For JSON holding
            // only start_sec, the mask is 0xFFFFFFF7, so set bits 0, 1, 2, 4 and 5 select defaults
            // and only startSec comes from the passed values.
            val localConstructor = constructorRef ?: IntroDbResponse::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            return localConstructor.newInstance(imdbId, season, episode, startSec, endSec, confidence, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: IntroDbResponse?) {
        // A null value is rejected instead of being written.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("imdb_id")
        nullableStringAdapter.toJson(writer, value_.imdbId)
        writer.name("season")
        nullableIntAdapter.toJson(writer, value_.season)
        writer.name("episode")
        nullableIntAdapter.toJson(writer, value_.episode)
        writer.name("start_sec")
        // Each property is written under the same key that fromJson reads, so output can be read
        // back by this adapter.
        doubleAdapter.toJson(writer, value_.startSec)
        writer.name("end_sec")
        doubleAdapter.toJson(writer, value_.endSec)
        writer.name("confidence")
        doubleAdapter.toJson(writer, value_.confidence)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "IntroDbResponse" + ")"
    }
}
