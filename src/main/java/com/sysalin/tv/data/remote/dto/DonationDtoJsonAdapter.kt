/*
 * Parses and writes DonationDto JSON through Moshi, sharing one nullable String adapter across six
 * fields and a boxed Double adapter for amount. fromJson marks each key it sees in a bitmask. When
 * all seven keys appeared it uses the plain constructor; otherwise it uses a cached reflective
 * constructor that honours defaults. toJson writes all seven names in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DonationDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DonationDto>() {
    /**
     * Key order fixes the indices selectName returns, and the when branches and mask bits below
     * depend on those indices, so reordering the keys means updating both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "amount",
        "currency", "date", "createdAt", "message")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "amount")

    /**
     * Cached reflective constructor; concurrent first calls may each look it up, and whichever
     * result is stored works.
     */
    @Volatile
    private var constructorRef: Constructor<DonationDto>? = null

    override fun fromJson(reader: JsonReader): DonationDto {
        var id: String? = null
        var name: String? = null
        var amount: Double? = null
        var currency: String? = null
        var date: String? = null
        var createdAt: String? = null
        var message: String? = null
        // All bits start set and each field read clears its own bit, bit 0 for id through bit 6
        // for message, so a bit that is still set means that key never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again and its later value wins; an explicit JSON null still
            // counts as present and clears the bit.
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                    }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                    }
                2 -> {
                    amount = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                    }
                3 -> {
                    currency = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                    }
                4 -> {
                    date = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                    }
                5 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                    }
                6 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                    }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                    }
            }
        }
        reader.endObject()
        // Equal only when bits 0-6 are all cleared, meaning all seven keys were present.
        if (mask0 == 0xffffff80.toInt()) {
            return DonationDto(
                    id = id,
                    name = name,
                    amount = amount,
                    currency = currency,
                    date = date,
                    createdAt = createdAt,
                    message = message
            )
        } else {
            // Example: JSON with only id and amount leaves mask 0xfffffffa, so bits 1 and 3-6 stay
            // set and name, currency, date, createdAt and message take their declared defaults.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Types must match the seven properties in declaration order plus the Int mask and
                // the marker, or NoSuchMethodException is thrown.
                localConstructor = DonationDto::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Double::class.javaObjectType, String::class.java, String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                    id,
                    name,
                    amount,
                    currency,
                    date,
                    createdAt,
                    message,
                    mask0,
                    null
                )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DonationDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every property is written even when null; whether null pairs reach the output depends on
        // the writer's serializeNulls setting.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("amount")
        nullableDoubleAdapter.toJson(writer, value_.amount)
        writer.name("currency")
        nullableStringAdapter.toJson(writer, value_.currency)
        writer.name("date")
        nullableStringAdapter.toJson(writer, value_.date)
        writer.name("createdAt")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    /**
     * Capacity 33 is the exact length of GeneratedJsonAdapter(DonationDto): 21 + 11 + 1.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("DonationDto").append(')') }
}
