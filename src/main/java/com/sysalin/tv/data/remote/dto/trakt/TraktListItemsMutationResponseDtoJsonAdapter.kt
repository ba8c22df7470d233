/*
 * Converts TraktListItemsMutationResponseDto to and from JSON: three count objects under added,
 * existing and deleted, a not_found object read into notFound, and a list summary. fromJson
 * collects these values and a five-bit presence mask in a single pass over the object. It then
 * calls the primary constructor if all five keys were read, or the cached default-argument
 * constructor otherwise. toJson writes all five keys back in the same order as the options list.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktListItemsMutationResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraktListItemsMutationResponseDto>() {
    /**
     * The position of each name is its case number below and the mask bit that case clears.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "added",
            "existing",
            "deleted",
            "not_found",
            "list",
        )

    /**
     * This single adapter serves added, existing and deleted, which share one DTO type.
     */
    private val nullableTraktListMutationCountDtoAdapter: JsonAdapter<TraktListMutationCountDto?> =
        moshi.adapter(TraktListMutationCountDto::class.java, emptySet(), "added")

    private val nullableTraktListMutationNotFoundDtoAdapter: JsonAdapter<TraktListMutationNotFoundDto?> =
        moshi.adapter(TraktListMutationNotFoundDto::class.java, emptySet(), "notFound")

    private val nullableTraktListMutationSummaryDtoAdapter: JsonAdapter<TraktListMutationSummaryDto?> =
        moshi.adapter(TraktListMutationSummaryDto::class.java, emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<TraktListItemsMutationResponseDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TraktListItemsMutationResponseDto)"

    override fun fromJson(reader: JsonReader): TraktListItemsMutationResponseDto? =
        reader.run {
            var added: TraktListMutationCountDto? = null
            var existing: TraktListMutationCountDto? = null
            var deleted: TraktListMutationCountDto? = null
            var notFound: TraktListMutationNotFoundDto? = null
            var list: TraktListMutationSummaryDto? = null

            beginObject()
            // All bits start set, and bits 0 to 4 follow the options order. A response with only
            // added and list leaves 0xffffffee.
            var mask = -0x1

            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        // Names not in options are skipped with their entire value, so extra
                        // fields in the response do not fail parsing.
                        skipValue()
                    }
                    0 -> {
                        // A null value still clears the bit, and if a key appears twice, the last
                        // value read is the one kept.
                        added = nullableTraktListMutationCountDtoAdapter.fromJson(reader)
                        mask = mask and 0xfffffffe.toInt()
                    }
                    1 -> {
                        existing = nullableTraktListMutationCountDtoAdapter.fromJson(reader)
                        mask = mask and 0xfffffffd.toInt()
                    }
                    2 -> {
                        deleted = nullableTraktListMutationCountDtoAdapter.fromJson(reader)
                        mask = mask and 0xfffffffb.toInt()
                    }
                    3 -> {
                        notFound = nullableTraktListMutationNotFoundDtoAdapter.fromJson(reader)
                        mask = mask and 0xfffffff7.toInt()
                    }
                    4 -> {
                        list = nullableTraktListMutationSummaryDtoAdapter.fromJson(reader)
                        mask = mask and 0xffffffef.toInt()
                    }
                }
            }
            endObject()

            // 0xffffffe0 is -1 with the low five bits cleared, meaning every key was present and
            // no default is needed.
            if (mask == 0xffffffe0.toInt()) {
                TraktListItemsMutationResponseDto(
                    added,
                    existing,
                    deleted,
                    notFound,
                    list,
                )
            } else {
                // The int mask and the marker parameter at the end select Kotlin's
                // default-argument constructor rather than the primary one.
                val ctor =
                    constructorRef
                        ?: TraktListItemsMutationResponseDto::class.java.getDeclaredConstructor(
                            TraktListMutationCountDto::class.java,
                            TraktListMutationCountDto::class.java,
                            TraktListMutationCountDto::class.java,
                            TraktListMutationNotFoundDto::class.java,
                            TraktListMutationSummaryDto::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { constructorRef = it }

                // Slots whose bit is still set receive their declared defaults, so the null locals
                // passed there are ignored.
                ctor.newInstance(added, existing, deleted, notFound, list, mask, null)
            }
        }

    override fun toJson(writer: JsonWriter, value_: TraktListItemsMutationResponseDto?) {
        writer.run {
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            // The keys are written in the same order as options, and null values appear only if
            // the writer serializes nulls.
            beginObject()
            name("added")
            nullableTraktListMutationCountDtoAdapter.toJson(writer, value_.added)
            name("existing")
            nullableTraktListMutationCountDtoAdapter.toJson(writer, value_.existing)
            name("deleted")
            nullableTraktListMutationCountDtoAdapter.toJson(writer, value_.deleted)
            name("not_found")
            nullableTraktListMutationNotFoundDtoAdapter.toJson(writer, value_.notFound)
            name("list")
            nullableTraktListMutationSummaryDtoAdapter.toJson(writer, value_.list)
            endObject()
        }
    }
}
