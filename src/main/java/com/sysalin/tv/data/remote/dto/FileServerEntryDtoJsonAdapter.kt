/*
 * Maps FileServerEntryDto to and from JSON with the keys name, size, url and is_dir. fromJson
 * reads the keys in any order, rejects null for the non-nullable fields and records in a bitmask
 * which optional fields appeared. When all three appeared, it calls the constructor directly.
 * Otherwise it passes the mask to Kotlin's defaults constructor, so absent fields get size 0, url
 * null and isDir false.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FileServerEntryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FileServerEntryDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("name", "size", "url", "is_dir")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "size")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isDir")

    /**
     * Looked up on the first object that lacks an optional field and reused after that; concurrent
     * first calls may each look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<FileServerEntryDto>? = null

    override fun fromJson(reader: JsonReader): FileServerEntryDto {
        reader.beginObject()

        var name: String? = null
        var size: Long = 0
        var url: String? = null
        var isDir = false
        // Bits 1, 2 and 3 (values 2, 4 and 8) stand for size, url and is_dir; name has no bit
        // because it has no default and must be present.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> {
                    size = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("size", "size", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    // An explicit null url still clears its bit, so the null is passed as given
                    // rather than taken as the default.
                    mask = mask and 4.inv()
                }
                3 -> {
                    isDir = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isDir", "is_dir", reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // -1 with bits 1 to 3 cleared is -15, meaning every optional key appeared; with only name
        // and size present the mask stays -3 and the else branch runs.
        return if (mask == -15) {
            FileServerEntryDto(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                size = size,
                url = url,
                isDir = isDir,
            )
        } else {
            val ctor = constructorRef ?: FileServerEntryDto::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    Long::class.javaPrimitiveType!!,
                    String::class.java,
                    Boolean::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                .also { constructorRef = it }

            ctor.newInstance(
                name ?: throw Util.missingProperty("name", "name", reader),
                size,
                url,
                isDir,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FileServerEntryDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("size")
        longAdapter.toJson(writer, value.size)
        writer.name("url")
        // A null url is written as a JSON null, which the writer drops together with its name
        // unless it is set to serialize nulls.
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("is_dir")
        booleanAdapter.toJson(writer, value.isDir)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FileServerEntryDto)"
}
