/*
 * Reads and writes AniSkipResponse from a JSON object with found and results. fromJson records in
 * a bit mask which keys actually appeared. When both appear it calls the primary constructor;
 * otherwise it reflectively calls the Kotlin default-argument constructor with the mask, so the
 * keys that were missing take their declared defaults. A null results value is accepted, but a
 * null found throws.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AniSkipResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AniSkipResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("found", "results")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "found")

    private val nullableListOfAniSkipResultAdapter: JsonAdapter<List<AniSkipResult>?> = moshi.adapter(Types.newParameterizedType(List::class.java, AniSkipResult::class.java), emptySet(), "results")

    @Volatile
    private var constructorRef: Constructor<AniSkipResponse>? = null

    override fun fromJson(reader: JsonReader): AniSkipResponse {
        var found: Boolean = false
        var results: List<AniSkipResult>? = null
        // All bits start set; bit 0 (value 1) is cleared when found is read, and bit 1 (value 2)
        // is cleared when results is read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    found = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("found", "found", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    results = nullableListOfAniSkipResultAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, so both keys were present. For example, JSON with
        // only found leaves mask at -2, which takes the else branch, where bit 1 still set makes
        // results use its default.
        return if (mask == -4) {
            AniSkipResponse(found = found, results = results)
        } else {
            // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter that the Kotlin
            // default-argument constructor requires.
            val localConstructor = constructorRef ?: AniSkipResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(found, results, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AniSkipResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("found")
        booleanAdapter.toJson(writer, value_.found)
        writer.name("results")
        nullableListOfAniSkipResultAdapter.toJson(writer, value_.results)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AniSkipResponse)"
}
