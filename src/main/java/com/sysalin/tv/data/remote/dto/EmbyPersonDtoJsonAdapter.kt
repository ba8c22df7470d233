/*
 * Reads and writes EmbyPersonDto as a JSON object with the keys Name, Id, Role, Type and
 * PrimaryImageTag. fromJson matches keys through options, decodes each value with one shared
 * nullable String adapter, and tracks the keys it has seen in a bitmask. That mask chooses between
 * the plain constructor and a cached defaults constructor. toJson writes all five keys in a fixed
 * order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmbyPersonDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmbyPersonDto>() {
    /**
     * selectName returns the position of the key in this list, so the order here must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("Name", "Id", "Role", "Type", "PrimaryImageTag")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<EmbyPersonDto>? = null

    override fun fromJson(reader: JsonReader): EmbyPersonDto {
        var name: String? = null
        var id: String? = null
        var role: String? = null
        var type: String? = null
        var primaryImageTag: String? = null
        // Each bit stands for one constructor parameter: starting at -1 sets them all, and each
        // key that is read clears its bit. With only Name and Id present, the mask ends as -4.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { name = nullableStringAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { id = nullableStringAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { role = nullableStringAdapter.fromJson(reader); mask = mask and 4.inv() }
                3 -> { type = nullableStringAdapter.fromJson(reader); mask = mask and 8.inv() }
                4 -> { primaryImageTag = nullableStringAdapter.fromJson(reader); mask = mask and 16.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // -32 means the low five bits are all cleared, so every key was present and no defaults
        // are needed.
        if (mask == -32) {
            return EmbyPersonDto(name, id, role, type, primaryImageTag)
        }
        val constructor = constructorRef
            ?: EmbyPersonDto::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // The trailing null fills the marker parameter; any set bits in mask make Kotlin use that
        // parameter's default, which is null here.
        return constructor.newInstance(name, id, role, type, primaryImageTag, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: EmbyPersonDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Name"); nullableStringAdapter.toJson(writer, value.name)
        writer.name("Id"); nullableStringAdapter.toJson(writer, value.id)
        writer.name("Role"); nullableStringAdapter.toJson(writer, value.role)
        writer.name("Type"); nullableStringAdapter.toJson(writer, value.type)
        writer.name("PrimaryImageTag"); nullableStringAdapter.toJson(writer, value.primaryImageTag)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EmbyPersonDto)"
}
