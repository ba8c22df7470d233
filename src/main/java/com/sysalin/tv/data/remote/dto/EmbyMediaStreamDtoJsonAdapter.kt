/*
 * Reads and writes EmbyMediaStreamDto as a JSON object in the same way as the media source
 * adapter, but over five keys. Found keys are tracked in a bitmask that picks the plain or the
 * default-argument constructor. toJson emits all five keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmbyMediaStreamDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmbyMediaStreamDto>() {
    /**
     * Indexes 0 to 4 here must line up with the when branches in fromJson; "Height" is index 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Type",
        "Width",
        "Height",
        "DisplayTitle",
        "Codec"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "type"
    )
    /**
     * Width and height share this boxed Int adapter, so a JSON null is accepted for either.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "width"
    )

    /**
     * Holds the reflective constructor once it has been looked up.
     */
    @Volatile
    private var constructorRef: Constructor<EmbyMediaStreamDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(EmbyMediaStreamDto)"

    override fun fromJson(reader: JsonReader): EmbyMediaStreamDto {
        reader.beginObject()
        var type: String? = null
        var width: Int? = null
        var height: Int? = null
        var displayTitle: String? = null
        var codec: String? = null
        // Bits 0x0001 (Type) through 0x0010 (Codec) are cleared as each key is read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0001.inv()
                }
                1 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0002.inv()
                }
                2 -> {
                    height = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0004.inv()
                }
                3 -> {
                    displayTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0008.inv()
                }
                4 -> {
                    codec = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0010.inv()
                }
                -1 -> {
                    // An unrecognised key and its value are skipped whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all five bits cleared, the mask is -1 masked by ~0x1F, which is 0xffffffe0, so
        // every key was present.
        if (mask0 == 0xffffffe0.toInt()) {
            return EmbyMediaStreamDto(
                type = type,
                width = width,
                height = height,
                displayTitle = displayTitle,
                codec = codec,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructorRef = constructorRef
            if (localConstructorRef == null) {
                // Five property types, then the Int mask and the marker, matching Kotlin's
                // default-argument constructor shape.
                localConstructorRef = EmbyMediaStreamDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructorRef
            }
            return localConstructorRef.newInstance(
                type,
                width,
                height,
                displayTitle,
                codec,
                mask0,
                null
            )
        }
    }

    /**
     * Throws on a null value instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: EmbyMediaStreamDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("Width")
        nullableIntAdapter.toJson(writer, value_.width)
        writer.name("Height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.name("DisplayTitle")
        nullableStringAdapter.toJson(writer, value_.displayTitle)
        writer.name("Codec")
        nullableStringAdapter.toJson(writer, value_.codec)
        writer.endObject()
    }
}
