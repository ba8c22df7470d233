/*
 * Converts EmbyMediaSourceDto to and from a JSON object with Moshi. fromJson reads the keys in any
 * order and notes in a bitmask which properties were found. It then calls either the plain
 * constructor or Kotlin's default-argument constructor. toJson writes the seven keys in a fixed
 * order. Nested "MediaStreams" entries go through the EmbyMediaStreamDto adapter that the Moshi
 * instance resolves.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmbyMediaSourceDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmbyMediaSourceDto>() {
    /**
     * selectName returns the position in this list, so the order here must match the numbered
     * branches in fromJson; for example, "Size" is index 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Id",
        "Container",
        "SupportsDirectStream",
        "SupportsDirectPlay",
        "DirectStreamUrl",
        "Size",
        "MediaStreams"
    )
    /**
     * One String adapter serves id, container and directStreamUrl, and one Boolean adapter serves
     * both support flags.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "supportsDirectStream"
    )
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(), "size"
    )
    /**
     * Holds the parameterized type List<EmbyMediaStreamDto>, so each list element is read by
     * whatever adapter Moshi returns for EmbyMediaStreamDto.
     */
    private val nullableListOfEmbyMediaStreamDtoAdapter: JsonAdapter<List<EmbyMediaStreamDto>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, EmbyMediaStreamDto::class.java),
        emptySet(),
        "mediaStreams"
    )

    /**
     * Caches the reflective default-argument constructor after its first lookup. If two threads
     * race, each stores an equal reference.
     */
    @Volatile
    private var constructorRef: Constructor<EmbyMediaSourceDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(EmbyMediaSourceDto)"

    /**
     * A repeated key overwrites the earlier value. A JSON null also counts as found and clears its
     * bit.
     */
    override fun fromJson(reader: JsonReader): EmbyMediaSourceDto {
        reader.beginObject()
        var id: String? = null
        var container: String? = null
        var supportsDirectStream: Boolean? = null
        var supportsDirectPlay: Boolean? = null
        var directStreamUrl: String? = null
        var size: Long? = null
        var mediaStreams: List<EmbyMediaStreamDto>? = null
        // Starts with all bits set. Each property read clears its own bit, 0x0001 for Id up to
        // 0x0040 for MediaStreams.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0001.inv()
                }
                1 -> {
                    container = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0002.inv()
                }
                2 -> {
                    supportsDirectStream = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0004.inv()
                }
                3 -> {
                    supportsDirectPlay = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0008.inv()
                }
                4 -> {
                    directStreamUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0010.inv()
                }
                5 -> {
                    size = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0020.inv()
                }
                6 -> {
                    mediaStreams = nullableListOfEmbyMediaStreamDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0040.inv()
                }
                -1 -> {
                    // Keys not in options (selectName gave -1) are discarded together with their
                    // value, so extra server fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All seven bits cleared gives -1 and not 0x7F, which equals 0xffffff80. That means every
        // key was present, so the ordinary constructor is used. For example, JSON with only "Id"
        // leaves mask 0xfffffffe, and the else branch runs.
        if (mask0 == 0xffffff80.toInt()) {
            return EmbyMediaSourceDto(
                id = id,
                container = container,
                supportsDirectStream = supportsDirectStream,
                supportsDirectPlay = supportsDirectPlay,
                directStreamUrl = directStreamUrl,
                size = size,
                mediaStreams = mediaStreams,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructorRef = constructorRef
            if (localConstructorRef == null) {
                // The parameter list mirrors the seven properties, then the Int mask and the
                // marker type. Kotlin's default-argument constructor applies a default for each
                // parameter whose bit is still set.
                localConstructorRef = EmbyMediaSourceDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Long::class.javaObjectType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructorRef
            }
            // The final null fills the marker parameter.
            return localConstructorRef.newInstance(
                id,
                container,
                supportsDirectStream,
                supportsDirectPlay,
                directStreamUrl,
                size,
                mediaStreams,
                mask0,
                null
            )
        }
    }

    /**
     * Needs a non-null value; nullSafe() wraps this adapter when nulls must be written.
     */
    override fun toJson(writer: JsonWriter, value_: EmbyMediaSourceDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null. Whether the null pairs appear in the
        // output depends on the writer's serializeNulls setting.
        writer.name("Id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("Container")
        nullableStringAdapter.toJson(writer, value_.container)
        writer.name("SupportsDirectStream")
        nullableBooleanAdapter.toJson(writer, value_.supportsDirectStream)
        writer.name("SupportsDirectPlay")
        nullableBooleanAdapter.toJson(writer, value_.supportsDirectPlay)
        writer.name("DirectStreamUrl")
        nullableStringAdapter.toJson(writer, value_.directStreamUrl)
        writer.name("Size")
        nullableLongAdapter.toJson(writer, value_.size)
        writer.name("MediaStreams")
        nullableListOfEmbyMediaStreamDtoAdapter.toJson(writer, value_.mediaStreams)
        writer.endObject()
    }
}
