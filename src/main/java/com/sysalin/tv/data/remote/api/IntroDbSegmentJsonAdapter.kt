/*
 * Converts IntroDbSegment objects to and from JSON objects whose snake_case keys map to its seven
 * nullable properties. Reading matches each key against a fixed option table and decodes the value
 * with a per-type nullable adapter taken from the Moshi instance. It also records in a bit mask
 * which keys were present. When every key was present the object is built directly; otherwise a
 * reflected constructor that accepts the mask fills the absent properties with their declared
 * defaults. Writing emits all seven keys in the same fixed order.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class IntroDbSegmentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IntroDbSegment>() {
    /**
     * Key order here fixes the indices selectName returns in fromJson, and those indices pick the
     * mask bit; reordering the names means changing the when branches and the bit constants
     * together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "start_sec",
            "end_sec",
            "start_ms",
            "end_ms",
            "confidence",
            "submission_count",
            "updated_at",
        )

    /**
     * Shared by start_sec, end_sec and confidence, since all three decode to Double?.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter<Double?>(
            Double::class.javaObjectType,
            emptySet(), "startSec",
        )

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter<Long?>(
            Long::class.javaObjectType,
            emptySet(), "startMs",
        )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(
            Int::class.javaObjectType,
            emptySet(), "submissionCount",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(), "updatedAt",
        )

    /**
     * Cached lookup of the mask-taking constructor; concurrent first calls may each do the
     * reflection, and whichever result is stored is reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<IntroDbSegment>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(IntroDbSegment)"

    public override fun fromJson(reader: JsonReader): IntroDbSegment {
        // Each cleared bit marks a property read from JSON; missing ones use the constructor defaults.
        var mask0 = -1
        // Values stay null until their key appears; an explicit JSON null also yields null but
        // still clears the bit, so it overrides a non-null default.
        var startSec: Double? = null
        var endSec: Double? = null
        var startMs: Long? = null
        var endMs: Long? = null
        var confidence: Double? = null
        var submissionCount: Int? = null
        var updatedAt: String? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value, and its bit is already cleared, so the last
        // occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    startSec = this.nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    endSec = this.nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    startMs = this.nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    endMs = this.nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    confidence = this.nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    submissionCount = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    updatedAt = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with the low seven bits cleared, which happens only when every key was read,
        // so no defaults are needed.
        if (mask0 == -128) {
            return IntroDbSegment(
                startSec = startSec,
                endSec = endSec,
                startMs = startMs,
                endMs = endMs,
                confidence = confidence,
                submissionCount = submissionCount,
                updatedAt = updatedAt,
            )
        }
        // Example: a body with only start_sec and end_sec leaves mask0 at -4 (bits 0 and 1
        // cleared), so the five later parameters take their defaults while the two seconds values
        // are used as read; the trailing null fills the marker parameter.
        val localConstructor: Constructor<IntroDbSegment> =
            this.constructorRef ?: IntroDbSegment::class.java.getDeclaredConstructor(
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Double::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            startSec,
            endSec,
            startMs,
            endMs,
            confidence,
            submissionCount,
            updatedAt,
            mask0,
            null,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: IntroDbSegment?) {
        // Only a non-null segment can be written; nullable use has to go through nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even for null properties; whether a null value actually appears in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("start_sec")
        this.nullableDoubleAdapter.toJson(writer, value_.startSec)
        writer.name("end_sec")
        this.nullableDoubleAdapter.toJson(writer, value_.endSec)
        writer.name("start_ms")
        this.nullableLongAdapter.toJson(writer, value_.startMs)
        writer.name("end_ms")
        this.nullableLongAdapter.toJson(writer, value_.endMs)
        writer.name("confidence")
        this.nullableDoubleAdapter.toJson(writer, value_.confidence)
        writer.name("submission_count")
        this.nullableIntAdapter.toJson(writer, value_.submissionCount)
        writer.name("updated_at")
        this.nullableStringAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }
}
