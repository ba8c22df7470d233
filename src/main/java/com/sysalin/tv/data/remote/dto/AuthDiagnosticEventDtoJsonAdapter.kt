/*
 * Converts AuthDiagnosticEventDto to and from JSON with Moshi, passing each nested value to an
 * adapter fetched once from the Moshi instance when the adapter is built. Reading walks the object
 * once and matches keys by index against a fixed options list. It records in a bit mask which of
 * the eight optional properties appeared. When all eight appeared it calls the primary
 * constructor; otherwise it passes the mask to Kotlin's synthetic defaults constructor, found by
 * reflection and cached, so the data class's own defaults fill the gaps. Writing emits all eleven
 * properties in one fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthDiagnosticEventDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthDiagnosticEventDto>() {

    /**
     * Each name's index here is the branch number in fromJson, so adding or reordering a name must
     * be matched in the when block there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "timeMs",
        "elapsedMs",
        "endpoint",
        "method",
        "url",
        "request",
        "response",
        "network",
        "exception",
        "detail"
    )

    /**
     * Used only for type; a null it returns is turned into an unexpectedNull error in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "type"
    )

    /**
     * Shared by timeMs and elapsedMs, which the defaults constructor below declares as primitive
     * longs.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "timeMs"
    )

    /**
     * Shared by endpoint, method and url, each of which may be null or absent.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "endpoint"
    )

    private val nullableAuthDiagnosticRequestDtoAdapter:
            JsonAdapter<AuthDiagnosticRequestDto?> = moshi.adapter(
        AuthDiagnosticRequestDto::class.java,
        emptySet(),
        "request"
    )

    private val nullableAuthDiagnosticResponseDtoAdapter:
            JsonAdapter<AuthDiagnosticResponseDto?> = moshi.adapter(
        AuthDiagnosticResponseDto::class.java,
        emptySet(),
        "response"
    )

    private val nullableAuthDiagnosticNetworkDtoAdapter:
            JsonAdapter<AuthDiagnosticNetworkDto?> = moshi.adapter(
        AuthDiagnosticNetworkDto::class.java,
        emptySet(),
        "network"
    )

    private val nullableAuthDiagnosticExceptionDtoAdapter:
            JsonAdapter<AuthDiagnosticExceptionDto?> = moshi.adapter(
        AuthDiagnosticExceptionDto::class.java,
        emptySet(),
        "exception"
    )

    /**
     * The reflective type is a plain Map<String, String>, so the nullable value type on the Kotlin
     * side is not expressed in it.
     */
    private val nullableMapOfStringStringAdapter:
            JsonAdapter<Map<String, String?>?> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java
        ),
        emptySet(),
        "detail"
    )

    /**
     * Filled the first time a read lacks an optional property and reused after that; volatile so
     * other threads see the stored constructor.
     */
    @Volatile
    private var constructorRef:
            Constructor<AuthDiagnosticEventDto>? = null

    override fun toString(): String {
        return buildString(44) { append("GeneratedJsonAdapter(AuthDiagnosticEventDto)") }
    }

    override fun fromJson(reader: JsonReader): AuthDiagnosticEventDto {
        // Starts with every bit set, and each optional property that is found clears bit n, where
        // n is its parameter position (endpoint 3 through detail 10). A bit still set later tells
        // the defaults constructor to use the default for that parameter.
        var mask = -1

        var type: String? = null
        var timeMs: Long? = null
        var elapsedMs: Long? = null
        var endpoint: String? = null
        var method: String? = null
        var url: String? = null
        var request: AuthDiagnosticRequestDto? = null
        var response: AuthDiagnosticResponseDto? = null
        var network: AuthDiagnosticNetworkDto? = null
        var exception: AuthDiagnosticExceptionDto? = null
        var detail: Map<String, String?>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // A duplicate key is read again and the later value wins, while its mask bit simply
            // stays cleared; unknown keys and their values are skipped.
            when (reader.selectName(options)) {

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    type = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "type",
                            "type",
                            reader
                        )
                }

                1 -> {
                    timeMs = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "timeMs",
                            "timeMs",
                            reader
                        )
                }

                2 -> {
                    elapsedMs = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "elapsedMs",
                            "elapsedMs",
                            reader
                        )
                }

                3 -> {
                    endpoint = nullableStringAdapter.fromJson(reader)
                    // Clearing the bit marks the property as given even when its JSON value is
                    // null, so an explicit null replaces any default.
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    method = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    request = nullableAuthDiagnosticRequestDtoAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    response = nullableAuthDiagnosticResponseDtoAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }

                8 -> {
                    network = nullableAuthDiagnosticNetworkDtoAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }

                9 -> {
                    exception = nullableAuthDiagnosticExceptionDtoAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }

                10 -> {
                    detail = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
            }
        }

        reader.endObject()

        // Every optional property was present: the primary constructor can be used directly
        if (mask == 0xfffff807.toInt()) {
            // Required values are checked only here: an absent key gives missingProperty, while an
            // explicit null has already failed inside the loop.
            return AuthDiagnosticEventDto(
                type = type
                    ?: throw Util.missingProperty(
                        "type",
                        "type",
                        reader
                    ),
                timeMs = timeMs
                    ?: throw Util.missingProperty(
                        "timeMs",
                        "timeMs",
                        reader
                    ),
                elapsedMs = elapsedMs
                    ?: throw Util.missingProperty(
                        "elapsedMs",
                        "elapsedMs",
                        reader
                    ),
                endpoint = endpoint,
                method = method,
                url = url,
                request = request,
                response = response,
                network = network,
                exception = exception,
                detail = detail
            )
        }

        // Otherwise use the synthetic defaults constructor with the presence mask
        val ctor = this.constructorRef
            ?: AuthDiagnosticEventDto::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                AuthDiagnosticRequestDto::class.java,
                AuthDiagnosticResponseDto::class.java,
                AuthDiagnosticNetworkDto::class.java,
                AuthDiagnosticExceptionDto::class.java,
                Map::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // Two threads may both run the reflective lookup before either stores its result;
                // each stores the same constructor, so only the lookup is repeated.
                this.constructorRef = it
            }

        // Arguments follow the declared parameter order, then the presence mask, then null for the
        // marker parameter; the three required values get the same missingProperty checks as in
        // the direct path.
        return ctor.newInstance(
            type
                ?: throw Util.missingProperty(
                    "type",
                    "type",
                    reader
                ),

            timeMs
                ?: throw Util.missingProperty(
                    "timeMs",
                    "timeMs",
                    reader
                ),

            elapsedMs
                ?: throw Util.missingProperty(
                    "elapsedMs",
                    "elapsedMs",
                    reader
                ),

            endpoint,
            method,
            url,
            request,
            response,
            network,
            exception,
            detail,
            mask,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: AuthDiagnosticEventDto?
    ) {
        // A null event is refused rather than written as a JSON null.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        // Each property name is written and its value is passed to its adapter even when the value
        // is null, always in options order, whatever order the keys were read in.
        writer.beginObject()

        writer.name("type")
        stringAdapter.toJson(writer, value.type)

        writer.name("timeMs")
        longAdapter.toJson(writer, value.timeMs)

        writer.name("elapsedMs")
        longAdapter.toJson(writer, value.elapsedMs)

        writer.name("endpoint")
        nullableStringAdapter.toJson(writer, value.endpoint)

        writer.name("method")
        nullableStringAdapter.toJson(writer, value.method)

        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)

        writer.name("request")
        nullableAuthDiagnosticRequestDtoAdapter.toJson(writer, value.request)

        writer.name("response")
        nullableAuthDiagnosticResponseDtoAdapter.toJson(writer, value.response)

        writer.name("network")
        nullableAuthDiagnosticNetworkDtoAdapter.toJson(writer, value.network)

        writer.name("exception")
        nullableAuthDiagnosticExceptionDtoAdapter.toJson(writer, value.exception)

        writer.name("detail")
        nullableMapOfStringStringAdapter.toJson(writer, value.detail)

        writer.endObject()
    }
}
