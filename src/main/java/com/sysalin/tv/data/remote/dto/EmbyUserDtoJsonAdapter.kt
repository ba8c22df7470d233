/*
 * Converts EmbyUserDto to and from a JSON object with the keys Id and Name, finding each key by
 * its position in a fixed options table. fromJson records in a bitmask whether Name appeared. It
 * then calls either the plain constructor or a reflected defaults constructor, which is looked up
 * once and cached. toJson writes Id, then Name.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmbyUserDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EmbyUserDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("Id", "Name")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<EmbyUserDto>? = null

    override fun fromJson(reader: JsonReader): EmbyUserDto {
        reader.beginObject()

        var id: String? = null
        var name: String? = null
        // Starts with every bit set; bit 1 (value 2) is cleared once Name is read, even when its
        // value is null.
        var mask = -1

        while (reader.hasNext()) {
            // Indexes follow the options order: 0 is Id and 1 is Name, while -1 is any other key,
            // which is skipped along with its value.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit null Id fails here, while an absent Id fails only after the
                    // object has ended.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "Id", reader)
                    }
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // -3 means Name was present, so both arguments are known and no reflection is needed.
        if (mask == -3) {
            return EmbyUserDto(
                id ?: throw Util.missingProperty("id", "Id", reader),
                name,
            )
        }

        // Kotlin's synthetic defaults constructor takes the field values, then the mask naming the
        // parameters to fill from defaults, then a marker argument passed as null.
        val ctor = constructorRef ?: EmbyUserDto::class.java
            .getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            .also { constructorRef = it }

        return ctor.newInstance(
            id ?: throw Util.missingProperty("id", "Id", reader),
            name,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: EmbyUserDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Id")
        stringAdapter.toJson(writer, value.id)
        writer.name("Name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EmbyUserDto)"
}
