/*
 * Maps EmbyStudioDto to and from a JSON object with Name and Id keys, using one nullable string
 * adapter for both. While reading, bit 0 of a mask is cleared for Name and bit 1 for Id. The mask
 * then chooses between the primary constructor and a lazily cached default-argument constructor.
 * toJson writes Name, then Id, for every value.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmbyStudioDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmbyStudioDto>() {

    /**
     * selectName returns 0 for Name and 1 for Id, so this list's order must match the branches in
     * fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "Name",
            "Id",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<EmbyStudioDto>? = null

    override fun fromJson(reader: JsonReader): EmbyStudioDto? {
        reader.beginObject()
        var name: String? = null
        var id: String? = null
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the list are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null is stored as null and still clears the bit.
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // All properties were present, so the primary constructor can be used
        if (mask == 0xfffffffc.toInt()) {
            // The mask equals 0xfffffffc only when bits 0 and 1 were both cleared, that is, when
            // both keys appeared.
            return EmbyStudioDto(
                name = name,
                id = id,
            )
        } else {
            // Example: a body with only Id gives mask -3, leaving bit 0 set, so Name falls back to
            // its declared null default.
            val localConstructor = constructorRef ?: EmbyStudioDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            return localConstructor.newInstance(
                name,
                id,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: EmbyStudioDto?) {
        // A null DTO is rejected, and nullSafe() is the way to write nulls.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("Name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("Id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EmbyStudioDto)"
}
