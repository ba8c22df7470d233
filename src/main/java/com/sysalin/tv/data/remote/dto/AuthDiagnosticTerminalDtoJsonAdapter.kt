/*
 * Reads and writes AuthDiagnosticTerminalDto as a JSON object through Moshi. fromJson matches each
 * key against the options table and hands its value to the adapter for that type. status and
 * reason are required strings: a JSON null throws at once, and a missing key throws after the
 * object ends. The other three properties stay null when absent, and unknown keys are skipped.
 * toJson writes all five properties in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthDiagnosticTerminalDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AuthDiagnosticTerminalDto>() {
    /**
     * selectName returns the index in this list, so 0 is status and 4 is networkErrorFamily,
     * matching the when branches below; any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "reason", "failingEndpoint", "httpStatus", "networkErrorFamily")
    /**
     * Shared by status and reason, and it can return null for a JSON null, which is why fromJson
     * adds its own null checks.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "failingEndpoint")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "httpStatus")
    override fun toString(): String = buildString(47) { append("GeneratedJsonAdapter(").append("AuthDiagnosticTerminalDto").append(')') }
    override fun fromJson(reader: JsonReader): AuthDiagnosticTerminalDto {
        var status: String? = null
        var reason: String? = null
        var failingEndpoint: String? = null
        var httpStatus: Int? = null
        var networkErrorFamily: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "status": null fails here with unexpectedNull, while a missing
                // status key is only caught after the loop.
                0 -> status =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> reason =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reason", reader)
                // If a key appears twice, the last value read wins.
                2 -> failingEndpoint = nullableStringAdapter.fromJson(reader)
                3 -> httpStatus = nullableIntAdapter.fromJson(reader)
                4 -> networkErrorFamily = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Both calls are needed so the reader moves past the unknown key and its whole
                    // value, even when that value is nested.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"status":"x"} reads without error and then throws missingProperty for
        // reason here.
        return AuthDiagnosticTerminalDto(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            reason = reason ?: throw Util.missingProperty("reason", "reason", reader),
            failingEndpoint = failingEndpoint,
            httpStatus = httpStatus,
            networkErrorFamily = networkErrorFamily,
        )
    }
    override fun toJson(writer: JsonWriter, value_: AuthDiagnosticTerminalDto?) {
        // A null DTO is rejected rather than written as JSON null, so callers that need that must
        // use nullSafe().
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("reason")
        stringAdapter.toJson(writer, value_.reason)
        writer.name("failingEndpoint")
        // Whether a null value still writes its key depends on the writer's serializeNulls
        // setting.
        nullableStringAdapter.toJson(writer, value_.failingEndpoint)
        writer.name("httpStatus")
        nullableIntAdapter.toJson(writer, value_.httpStatus)
        writer.name("networkErrorFamily")
        nullableStringAdapter.toJson(writer, value_.networkErrorFamily)
        writer.endObject()
    }
}
