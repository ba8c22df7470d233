/*
 * Reads and writes DonationMonthlyGoalDto JSON through Moshi's nullable Double and String
 * adapters. fromJson records in a bitmask which of the two keys appeared and skips unknown keys.
 * It then uses the plain constructor when both keys appeared, or a cached reflective constructor
 * that honours defaults otherwise.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DonationMonthlyGoalDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DonationMonthlyGoalDto>() {
    /**
     * Index 0 is progressPercent and index 1 is monthLabel; these indices select the when branches
     * and mask bits below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("progressPercent", "monthLabel")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "progressPercent")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "monthLabel")

    @Volatile
    private var constructorRef: Constructor<DonationMonthlyGoalDto>? = null

    override fun fromJson(reader: JsonReader): DonationMonthlyGoalDto {
        var progressPercent: Double? = null
        var monthLabel: String? = null
        // Bit 0 tracks progressPercent and bit 1 tracks monthLabel; a bit that is still set means
        // that key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    progressPercent = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                    }
                1 -> {
                    monthLabel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                    }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                    }
            }
        }
        reader.endObject()
        // Both low bits cleared means both keys appeared. Example: if only monthLabel is present
        // the mask is 0xfffffffd, so bit 0 stays set and progressPercent takes its default.
        if (mask0 == 0xfffffffc.toInt()) {
            return DonationMonthlyGoalDto(
                    progressPercent = progressPercent,
                    monthLabel = monthLabel
            )
        } else {
            // The constructor lookup runs once, and later calls reuse the volatile cache.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = DonationMonthlyGoalDto::class.java.getDeclaredConstructor(Double::class.javaObjectType,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                    progressPercent,
                    monthLabel,
                    mask0,
                    null
                )
        }
    }

    /**
     * Both names are written in a fixed order, with null handling left to the writer; a null value
     * itself throws.
     */
    override fun toJson(writer: JsonWriter, value_: DonationMonthlyGoalDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("progressPercent")
        nullableDoubleAdapter.toJson(writer, value_.progressPercent)
        writer.name("monthLabel")
        nullableStringAdapter.toJson(writer, value_.monthLabel)
        writer.endObject()
    }

    /**
     * Capacity 44 equals the length of the built string: 21 + 22 + 1.
     */
    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("DonationMonthlyGoalDto").append(')') }
}
