/*
 * Converts AuthDiagnosticExceptionDto to and from JSON with Moshi. Reading scans the object,
 * matches keys by index against the options list and hands each value to the adapter for its type,
 * skipping unknown keys. Because no property here is tracked in a presence mask, every read ends
 * in the primary constructor. Writing emits all four properties in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AuthDiagnosticExceptionDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthDiagnosticExceptionDto>() {

    /**
     * The order of these names gives the branch numbers 0 to 3 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "className",
        "message",
        "causeChain",
        "stackTrace"
    )

    /**
     * Shared by className and stackTrace, both required non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "className"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "message"
    )

    /**
     * MutableList is Kotlin's mapping of java.util.List, so this resolves to Moshi's List adapter
     * for the declared List<String>.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            String::class.java
        ),
        emptySet(),
        "causeChain"
    )

    override fun toString(): String =
        buildString(48) { append("GeneratedJsonAdapter(AuthDiagnosticExceptionDto)") }

    override fun fromJson(reader: JsonReader): AuthDiagnosticExceptionDto {
        // A null in these locals means the key has not been seen yet; the three required ones are
        // checked once the object has ended.
        var className: String? = null
        var message: String? = null
        var causeChain: List<String>? = null
        var stackTrace: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    className = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "className",
                            "className",
                            reader
                        )
                }

                1 -> {
                    // An explicit null and an absent key both leave message null, because no
                    // default or presence flag distinguishes them.
                    message = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    causeChain = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "causeChain",
                            "causeChain",
                            reader
                        )
                }

                3 -> {
                    stackTrace = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "stackTrace",
                            "stackTrace",
                            reader
                        )
                }
            }
        }

        reader.endObject()

        // A key that never appeared fails with missingProperty, which is a different error from
        // the unexpectedNull raised inside the loop for an explicit null.
        return AuthDiagnosticExceptionDto(
            className = className
                ?: throw Util.missingProperty(
                    "className",
                    "className",
                    reader
                ),
            message = message,
            causeChain = causeChain
                ?: throw Util.missingProperty(
                    "causeChain",
                    "causeChain",
                    reader
                ),
            stackTrace = stackTrace
                ?: throw Util.missingProperty(
                    "stackTrace",
                    "stackTrace",
                    reader
                )
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: AuthDiagnosticExceptionDto?
    ) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        // All four names are written even when message is null, in the same order as the options
        // list.
        writer.beginObject()

        writer.name("className")
        stringAdapter.toJson(writer, value.className)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)

        writer.name("causeChain")
        listOfStringAdapter.toJson(writer, value.causeChain)

        writer.name("stackTrace")
        stringAdapter.toJson(writer, value.stackTrace)

        writer.endObject()
    }
}
