/*
 * Converts PlaybackIssueStreamDto to and from a JSON object with Moshi. Reading matches each name
 * against a fixed option table, fills one local per field, and builds the object only after the
 * closing brace. Writing emits all thirteen names in a fixed order. Both directions share four
 * delegate adapters obtained from the supplied Moshi instance when the adapter is constructed.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaybackIssueStreamDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlaybackIssueStreamDto>() {
    /**
     * Index order here must match the when branches in fromJson. Moving a name shifts the cases;
     * for example, putting port at index 1 would store the port value in scheme.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("host", "scheme",
            "port", "urlHash", "urlWithoutQueryHash", "fileExtension", "mimeType",
            "streamName", "addonName", "videoHash", "videoSize", "requestHeaderNames",
            "responseHeaderNames")

    /**
     * One string adapter serves all nine String? fields. The last argument only labels the lookup
     * for error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "host")

    /**
     * javaObjectType asks for the boxed Integer, so a JSON null for port reads as null instead of
     * failing as a primitive.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "port")

    /**
     * As with port, the boxed Long type lets videoSize be null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "videoSize")

    /**
     * This one adapter serves both header-name lists. It can return null for a JSON null, which
     * fromJson then rejects.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "requestHeaderNames")

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("PlaybackIssueStreamDto").append(')') }

    /**
     * Each local stays null if its name never appears, so absent scalars become null in the
     * result. A name that appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): PlaybackIssueStreamDto {
        var host: String? = null
        var scheme: String? = null
        var port: Int? = null
        var urlHash: String? = null
        var urlWithoutQueryHash: String? = null
        var fileExtension: String? = null
        var mimeType: String? = null
        var streamName: String? = null
        var addonName: String? = null
        var videoHash: String? = null
        var videoSize: Long? = null
        // The lists are nullable here only so that absence can be detected after the loop.
        var requestHeaderNames: List<String>? = null
        var responseHeaderNames: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option index for a known name and -1 otherwise, leaving an
            // unknown name unconsumed.
            when (reader.selectName(options)) {
                0 -> host = nullableStringAdapter.fromJson(reader)
                1 -> scheme = nullableStringAdapter.fromJson(reader)
                2 -> port = nullableIntAdapter.fromJson(reader)
                3 -> urlHash = nullableStringAdapter.fromJson(reader)
                4 -> urlWithoutQueryHash = nullableStringAdapter.fromJson(reader)
                5 -> fileExtension = nullableStringAdapter.fromJson(reader)
                6 -> mimeType = nullableStringAdapter.fromJson(reader)
                7 -> streamName = nullableStringAdapter.fromJson(reader)
                8 -> addonName = nullableStringAdapter.fromJson(reader)
                9 -> videoHash = nullableStringAdapter.fromJson(reader)
                10 -> videoSize = nullableLongAdapter.fromJson(reader)
                // An explicit JSON null for either list throws at once, reporting the field and
                // the reader's path.
                11 -> requestHeaderNames = listOfStringAdapter.fromJson(reader) ?: throw
                 Util.unexpectedNull("requestHeaderNames", "requestHeaderNames", reader)
                12 -> responseHeaderNames = listOfStringAdapter.fromJson(reader) ?: throw
                 Util.unexpectedNull("responseHeaderNames", "responseHeaderNames", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader aligned, so extra
                    // fields are ignored. For example, {"host":"a","extra":1} parses with host set
                    // to a.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A list that never appeared throws missingProperty here, which is a separate error from
        // the null-value case inside the loop. Scalars pass through unchanged.
        return PlaybackIssueStreamDto(
            host = host,
            scheme = scheme,
            port = port,
            urlHash = urlHash,
            urlWithoutQueryHash = urlWithoutQueryHash,
            fileExtension = fileExtension,
            mimeType = mimeType,
            streamName = streamName,
            addonName = addonName,
            videoHash = videoHash,
            videoSize = videoSize,
            requestHeaderNames = requestHeaderNames ?: throw
                    Util.missingProperty("requestHeaderNames", "requestHeaderNames", reader),
            responseHeaderNames = responseHeaderNames ?: throw
                    Util.missingProperty("responseHeaderNames", "responseHeaderNames", reader)
        )
    }

    /**
     * Writes every name, including those with null values. Whether a null pair actually appears in
     * the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: PlaybackIssueStreamDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("host")
        nullableStringAdapter.toJson(writer, value_.host)
        writer.name("scheme")
        nullableStringAdapter.toJson(writer, value_.scheme)
        writer.name("port")
        nullableIntAdapter.toJson(writer, value_.port)
        writer.name("urlHash")
        nullableStringAdapter.toJson(writer, value_.urlHash)
        writer.name("urlWithoutQueryHash")
        nullableStringAdapter.toJson(writer, value_.urlWithoutQueryHash)
        writer.name("fileExtension")
        nullableStringAdapter.toJson(writer, value_.fileExtension)
        writer.name("mimeType")
        nullableStringAdapter.toJson(writer, value_.mimeType)
        writer.name("streamName")
        nullableStringAdapter.toJson(writer, value_.streamName)
        writer.name("addonName")
        nullableStringAdapter.toJson(writer, value_.addonName)
        writer.name("videoHash")
        nullableStringAdapter.toJson(writer, value_.videoHash)
        writer.name("videoSize")
        nullableLongAdapter.toJson(writer, value_.videoSize)
        writer.name("requestHeaderNames")
        listOfStringAdapter.toJson(writer, value_.requestHeaderNames)
        writer.name("responseHeaderNames")
        listOfStringAdapter.toJson(writer, value_.responseHeaderNames)
        // Output order follows these calls, which match the order of the options table.
        writer.endObject()
    }
}
