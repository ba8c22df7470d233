/*
 * Reads and writes EmbyPlaybackReportDto as a JSON object with seven fixed keys. fromJson decodes
 * each key it recognises with one of four value adapters and clears a bit in a mask for each of
 * the five keys after PositionTicks. ItemId and PositionTicks have no bit, so they must always be
 * present. After the object closes, the mask decides between the direct constructor and a cached
 * reflective constructor that fills in defaults. toJson writes all seven keys in the same order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmbyPlaybackReportDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmbyPlaybackReportDto>() {

    /**
     * The position of each name is the index selectName returns, and the when branches in fromJson
     * depend on it, so reordering this list breaks decoding.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "ItemId",
            "PositionTicks",
            "IsPaused",
            "PlayMethod",
            "PlaySessionId",
            "MediaSourceId",
            "CanSeek",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "itemId")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "positionTicks")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isPaused")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "playSessionId")

    /**
     * Filled on the first decode that needs defaults so that later decodes skip
     * getDeclaredConstructor.
     */
    @Volatile
    private var constructorRef: Constructor<EmbyPlaybackReportDto>? = null

    override fun fromJson(reader: JsonReader): EmbyPlaybackReportDto? {
        reader.beginObject()
        var itemId: String? = null
        var positionTicks: Long? = null
        var isPaused: Boolean = false
        var playMethod: String? = null
        var playSessionId: String? = null
        var mediaSourceId: String? = null
        var canSeek: Boolean = false
        // Every bit starts set, and bits 2 to 6 are cleared as IsPaused, PlayMethod,
        // PlaySessionId, MediaSourceId and CanSeek are read.
        var mask = -1

        while (reader.hasNext()) {
            // If a key repeats, the later value wins, because each branch just reassigns its
            // variable.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, including nested
                    // objects.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    itemId = stringAdapter.fromJson(reader)
                    // An explicit null fails here, while a missing ItemId is caught only after the
                    // loop.
                    if (itemId == null) throw Util.unexpectedNull("itemId", "ItemId", reader)
                }
                1 -> {
                    positionTicks = longAdapter.fromJson(reader)
                    if (positionTicks == null) throw Util.unexpectedNull("positionTicks", "PositionTicks", reader)
                }
                2 -> {
                    isPaused = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isPaused", "IsPaused", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    playMethod = stringAdapter.fromJson(reader)
                    if (playMethod == null) throw Util.unexpectedNull("playMethod", "PlayMethod", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    playSessionId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    mediaSourceId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    canSeek = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("canSeek", "CanSeek", reader)
                    mask = mask and 0x40.inv()
                }
            }
        }
        reader.endObject()

        // All optional properties were present, so the primary constructor can be used
        if (mask == 0x7c.inv()) {
            // 0x7c is 4+8+0x10+0x20+0x40, so this branch runs only when all five flagged keys were
            // read. The playMethod throw cannot fire here, because bit 3 is cleared only after a
            // non-null check.
            return EmbyPlaybackReportDto(
                itemId = itemId ?: throw Util.missingProperty("itemId", "ItemId", reader),
                positionTicks = positionTicks ?: throw Util.missingProperty("positionTicks", "PositionTicks", reader),
                isPaused = isPaused,
                playMethod = playMethod ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String"),
                playSessionId = playSessionId,
                mediaSourceId = mediaSourceId,
                canSeek = canSeek,
            )
        } else {
            // The parameter list is the seven properties followed by an Int mask and the marker,
            // which is the shape of Kotlin's default-argument constructor; each set bit makes that
            // parameter take its declared default.
            val localConstructor = constructorRef ?: EmbyPlaybackReportDto::class.java
                .getDeclaredConstructor(
                    String::class.java, Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Example: if IsPaused, PlaySessionId and MediaSourceId are absent, bits 2, 4 and 5
            // stay set, so the false or null values passed for them are replaced by defaults.
            return localConstructor.newInstance(
                itemId ?: throw Util.missingProperty("itemId", "ItemId", reader),
                positionTicks ?: throw Util.missingProperty("positionTicks", "PositionTicks", reader),
                isPaused,
                playMethod,
                playSessionId,
                mediaSourceId,
                canSeek,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: EmbyPlaybackReportDto?) {
        // A null DTO is refused, and callers needing null must wrap the adapter with nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Null session or source IDs are passed to the writer like any value, and its
        // serializeNulls setting decides whether those pairs appear.
        writer.beginObject()
        writer.name("ItemId")
        stringAdapter.toJson(writer, value.itemId)
        writer.name("PositionTicks")
        longAdapter.toJson(writer, value.positionTicks)
        writer.name("IsPaused")
        booleanAdapter.toJson(writer, value.isPaused)
        writer.name("PlayMethod")
        stringAdapter.toJson(writer, value.playMethod)
        writer.name("PlaySessionId")
        nullableStringAdapter.toJson(writer, value.playSessionId)
        writer.name("MediaSourceId")
        nullableStringAdapter.toJson(writer, value.mediaSourceId)
        writer.name("CanSeek")
        booleanAdapter.toJson(writer, value.canSeek)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EmbyPlaybackReportDto)"
}
