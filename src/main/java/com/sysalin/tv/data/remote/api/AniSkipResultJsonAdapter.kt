/*
 * Reads and writes AniSkipResult from a JSON object with interval, skipType and skipId. interval
 * and skipType are required: a JSON null throws unexpectedNull, and a missing key throws
 * missingProperty in either construction path. Only skipId has a default, so the mask tracks only
 * its presence. When skipId appeared, the primary constructor is used; otherwise the
 * default-argument constructor fills it in.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AniSkipResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AniSkipResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("interval", "skipType", "skipId")

    /**
     * The nested interval object is parsed by whatever adapter the Moshi instance supplies for
     * AniSkipInterval.
     */
    private val aniSkipIntervalAdapter: JsonAdapter<AniSkipInterval> = moshi.adapter(AniSkipInterval::class.java, emptySet(), "interval")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "skipType")

    /**
     * Both string adapters read the same type; the nullable one is used where a JSON null is
     * allowed instead of thrown on.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "skipId")

    @Volatile
    private var constructorRef: Constructor<AniSkipResult>? = null

    override fun fromJson(reader: JsonReader): AniSkipResult {
        var interval: AniSkipInterval? = null
        var skipType: String? = null
        var skipId: String? = null
        // Only bit 2 (value 4, for skipId) is ever cleared. Bits 0 and 1 stay set, but interval
        // and skipType have no defaults, so the default-argument constructor ignores those bits.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The values read for these required fields are checked for absence only after the
                // loop, so a missing key still reaches missingProperty.
                0 -> interval = aniSkipIntervalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interval", "interval", reader)
                1 -> skipType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skipType", "skipType", reader)
                2 -> {
                    skipId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -5 is -1 with bit 2 cleared, meaning skipId was present, even as null. Without skipId,
        // mask stays -1, and the reflective path applies skipId's default.
        if (mask == -5) {
            return AniSkipResult(
                interval = interval ?: throw Util.missingProperty("interval", "interval", reader),
                skipType = skipType ?: throw Util.missingProperty("skipType", "skipType", reader),
                skipId = skipId
            )
        }
        // The constructor is cached in constructorRef so that reflection runs once per adapter
        // rather than on every parse.
        val localConstructor = constructorRef ?: AniSkipResult::class.java.getDeclaredConstructor(AniSkipInterval::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        return localConstructor.newInstance(interval ?: throw Util.missingProperty("interval", "interval", reader), skipType ?: throw Util.missingProperty("skipType", "skipType", reader), skipId, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: AniSkipResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("interval")
        aniSkipIntervalAdapter.toJson(writer, value_.interval)
        writer.name("skipType")
        stringAdapter.toJson(writer, value_.skipType)
        writer.name("skipId")
        nullableStringAdapter.toJson(writer, value_.skipId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AniSkipResult)"
}
