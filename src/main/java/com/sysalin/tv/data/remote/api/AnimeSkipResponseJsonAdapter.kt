/*
 * Converts AnimeSkipResponse, which wraps one nullable data value, to and from JSON with Moshi.
 * fromJson reads only the data key, skips any others, and records in bit 0 of the mask whether
 * data appeared. If the key is present, even with a null value, the plain constructor is used. If
 * it is absent, the cached default-argument constructor is used so the declared default applies.
 * toJson writes the data key every time.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnimeSkipResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AnimeSkipResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableAnimeSkipDataAdapter: JsonAdapter<AnimeSkipData?> =
        moshi.adapter(AnimeSkipData::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<AnimeSkipResponse>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AnimeSkipResponse").append(')') }

    override fun fromJson(reader: JsonReader): AnimeSkipResponse {
        var data: AnimeSkipData? = null
        // Only bit 0 is used, and it stays set when data is absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = this.nullableAnimeSkipDataAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null is
                    // kept rather than replaced by the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // "data" was present, so its default is not needed.
        if (mask0 == 0xfffffffe.toInt()) {
            return AnimeSkipResponse(
                data
            )
        } else {
            // Example: {"other":1} skips "other", leaves mask0 at -1, and lands here.
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Looked up once and cached in constructorRef. The signature is the data type, the
                // int mask and the marker class.
                localConstructor =
                    AnimeSkipResponse::class.java.getDeclaredConstructor(
                        AnimeSkipData::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                data,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AnimeSkipResponse?) {
        // Null is refused; callers that need to write nulls must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        this.nullableAnimeSkipDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
