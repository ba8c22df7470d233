/*
 * Converts EmbyRemoteTrailerDto to and from a JSON object with Url and Name keys, both read and
 * written by one nullable string adapter. fromJson clears bit 0 for Url and bit 1 for Name as each
 * key is read. It then builds the object directly if both keys arrived, or through a cached
 * defaults constructor otherwise. toJson always writes both keys in that order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmbyRemoteTrailerDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmbyRemoteTrailerDto>() {

    /**
     * Index 0 is Url and index 1 is Name, and the when branches below rely on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "Url",
            "Name",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url")

    @Volatile
    private var constructorRef: Constructor<EmbyRemoteTrailerDto>? = null

    override fun fromJson(reader: JsonReader): EmbyRemoteTrailerDto? {
        reader.beginObject()
        var url: String? = null
        var name: String? = null
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null is accepted and still counts as present for the mask.
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // All properties were present, so the primary constructor can be used
        if (mask == 0xfffffffc.toInt()) {
            // 0xfffffffc is -1 with bits 0 and 1 cleared, so this path needs both keys.
            return EmbyRemoteTrailerDto(
                url = url,
                name = name,
            )
        } else {
            // Example: a body with only Url leaves the mask at -2, so bit 1 is still set and Name
            // takes its declared null default.
            val localConstructor = constructorRef ?: EmbyRemoteTrailerDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            return localConstructor.newInstance(
                url,
                name,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: EmbyRemoteTrailerDto?) {
        // Null DTOs are refused, so wrap the adapter with nullSafe() to allow them.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("Url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("Name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EmbyRemoteTrailerDto)"
}
