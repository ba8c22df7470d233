/*
 * Converts JSON objects with the keys deleted and not_found to and from
 * TraktHistoryRemoveResponseDto, passing each value to a nested adapter taken from the Moshi
 * instance when this adapter is built. fromJson records in a bitmask which keys appeared. When
 * both appeared it calls the primary constructor directly; otherwise it uses a defaults
 * constructor, found by reflection and cached in constructorRef, so absent properties get their
 * declared defaults. toJson always writes both keys in the same order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktHistoryRemoveResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraktHistoryRemoveResponseDto>() {
    /**
     * selectName returns the index of a name in this list, so branch 0 must stay deleted and
     * branch 1 not_found; reordering these names without changing the when branches would swap the
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deleted", "not_found")

    private val nullableTraktHistoryRemoveCountDtoAdapter: JsonAdapter<TraktHistoryRemoveCountDto?> = moshi.adapter<TraktHistoryRemoveCountDto?>(TraktHistoryRemoveCountDto::class.java, emptySet(), "deleted")

    private val nullableTraktHistoryRemoveNotFoundDtoAdapter: JsonAdapter<TraktHistoryRemoveNotFoundDto?> = moshi.adapter<TraktHistoryRemoveNotFoundDto?>(TraktHistoryRemoveNotFoundDto::class.java, emptySet(), "notFound")

    @Volatile
    private var constructorRef: Constructor<TraktHistoryRemoveResponseDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TraktHistoryRemoveResponseDto)"

    override fun fromJson(reader: JsonReader): TraktHistoryRemoveResponseDto {
        var deleted: TraktHistoryRemoveCountDto? = null
        var notFound: TraktHistoryRemoveNotFoundDto? = null
        // Bits stay set for properties absent from the JSON so the constructor defaults apply.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    deleted = nullableTraktHistoryRemoveCountDtoAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null is
                    // kept and the declared default is not applied.
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    notFound = nullableTraktHistoryRemoveNotFoundDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                -1 -> {
                    // selectName gives -1 for any name outside options, so the name and its whole
                    // value, nested objects included, are skipped without an error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, which means both keys were read and no default is
        // needed.
        if (mask0 == -4) {
            return TraktHistoryRemoveResponseDto(
                deleted = deleted,
                notFound = notFound,
            )
        }
        val localConstructor = this.constructorRef
            ?: TraktHistoryRemoveResponseDto::class.java.getDeclaredConstructor(
                TraktHistoryRemoveCountDto::class.java,
                TraktHistoryRemoveNotFoundDto::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, and each bit still set in mask0 makes the
        // constructor use that property's declared default.
        return localConstructor.newInstance(deleted, notFound, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: TraktHistoryRemoveResponseDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deleted")
        nullableTraktHistoryRemoveCountDtoAdapter.toJson(writer, value.deleted)
        writer.name("not_found")
        nullableTraktHistoryRemoveNotFoundDtoAdapter.toJson(writer, value.notFound)
        writer.endObject()
    }
}
