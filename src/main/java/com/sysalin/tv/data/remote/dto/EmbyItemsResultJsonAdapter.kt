/*
 * Reads and writes EmbyItemsResult as a JSON object with Items and TotalRecordCount keys, passing
 * each list element to the EmbyItemDto adapter that Moshi supplies for the list type. fromJson
 * records in a bitmask which of the two keys appeared and calls the primary constructor when both
 * did. Otherwise it calls Kotlin's default-argument constructor through a cached reflective
 * Constructor, so absent keys take their declared defaults.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmbyItemsResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EmbyItemsResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Items", "TotalRecordCount")

    private val nullableListOfEmbyItemDtoAdapter: JsonAdapter<List<EmbyItemDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, EmbyItemDto::class.java),
            emptySet(), "items")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "totalRecordCount")

    @Volatile
    private var constructorRef: Constructor<EmbyItemsResult>? = null

    /**
     * Capacity 37 is 21 characters for the prefix with its opening parenthesis, 15 for the type
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("EmbyItemsResult").append(')') }

    override fun fromJson(reader: JsonReader): EmbyItemsResult {
        var items: List<EmbyItemDto>? = null
        var totalRecordCount: Int? = null
        // Bit 0 stands for Items and bit 1 for TotalRecordCount; each bit is cleared when its key
        // is read, even when the JSON value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    items = nullableListOfEmbyItemDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    totalRecordCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits were cleared, so both keys appeared. For example, a body
        // with only TotalRecordCount leaves 0xfffffffd and takes the reflective path, with Items
        // given its default.
        if (mask0 == 0xfffffffc.toInt()) {
            return EmbyItemsResult(
                items = items,
                totalRecordCount = totalRecordCount
            )
        }

        // The parameter list is the two property types, then the int mask, then the marker type,
        // and it must match the class constructor exactly.
        val localConstructor = constructorRef ?: EmbyItemsResult::class.java.getDeclaredConstructor(
            List::class.java,
            Int::class.javaObjectType, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            items,
            totalRecordCount,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: EmbyItemsResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Items")
        nullableListOfEmbyItemDtoAdapter.toJson(writer, value_.items)
        writer.name("TotalRecordCount")
        nullableIntAdapter.toJson(writer, value_.totalRecordCount)
        writer.endObject()
    }
}
