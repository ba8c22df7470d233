/*
 * Converts EmbyPlaybackInfoDto to and from JSON with the keys MediaSources and PlaySessionId,
 * decoding the list through a Moshi adapter built for a List of EmbyMediaSourceDto. fromJson
 * clears one mask bit for each key it sees. It uses the plain constructor only when both keys
 * appeared; otherwise it uses a defaults constructor found by reflection and cached in
 * constructorRef.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmbyPlaybackInfoDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmbyPlaybackInfoDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("MediaSources", "PlaySessionId")

    /**
     * The parameterized type keeps the element type, so Moshi decodes each entry as an
     * EmbyMediaSourceDto rather than as a generic map.
     */
    private val nullableListOfEmbyMediaSourceDtoAdapter: JsonAdapter<List<EmbyMediaSourceDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, EmbyMediaSourceDto::class.java),
            emptySet(),
            "mediaSources",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "playSessionId")

    @Volatile
    private var constructorRef: Constructor<EmbyPlaybackInfoDto>? = null

    override fun fromJson(reader: JsonReader): EmbyPlaybackInfoDto {
        var mediaSources: List<EmbyMediaSourceDto>? = null
        var playSessionId: String? = null
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys outside options are skipped along with their values.
            when (reader.selectName(options)) {
                0 -> { mediaSources = nullableListOfEmbyMediaSourceDtoAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { playSessionId = nullableStringAdapter.fromJson(reader); mask = mask and 2.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // -4 means bits 0 and 1 are both cleared; a body with only PlaySessionId leaves mask at -2
        // and falls through to the defaults constructor.
        if (mask == -4) {
            return EmbyPlaybackInfoDto(mediaSources, playSessionId)
        }
        val constructor = constructorRef
            ?: EmbyPlaybackInfoDto::class.java.getDeclaredConstructor(
                List::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // The trailing null fills the marker parameter; mask tells the defaults constructor which
        // arguments to replace with their defaults.
        return constructor.newInstance(mediaSources, playSessionId, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: EmbyPlaybackInfoDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("MediaSources"); nullableListOfEmbyMediaSourceDtoAdapter.toJson(writer, value.mediaSources)
        writer.name("PlaySessionId"); nullableStringAdapter.toJson(writer, value.playSessionId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EmbyPlaybackInfoDto)"
}
