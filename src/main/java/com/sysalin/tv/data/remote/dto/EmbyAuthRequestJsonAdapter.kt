/*
 * Moshi adapter that reads and writes the login body by hand, mapping the capitalized keys to the
 * two required string fields. fromJson walks the object once, matching each key against a prebuilt
 * options table. It builds the object only after endObject, so either field can still be reported
 * as missing. toJson writes both keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EmbyAuthRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EmbyAuthRequest>() {

    /**
     * The order here sets the indexes that selectName returns: 0 is Username and 1 is Pw.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Username", "Pw")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "username"
    )

    override fun fromJson(reader: JsonReader): EmbyAuthRequest {
        reader.beginObject()
        var username: String? = null
        var pw: String? = null
        // A repeated key overwrites the earlier value. Unknown keys give -1, and both the key and
        // its value are skipped.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here, at the key itself, rather than later as a
                // missing property.
                0 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "Username", reader)
                1 -> pw = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pw", "Pw", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked only at this point. For example, {"Username":"a"} parses without
        // error but then throws missingProperty for pw.
        return EmbyAuthRequest(
            username = username ?: throw Util.missingProperty("username", "Username", reader),
            pw = pw ?: throw Util.missingProperty("pw", "Pw", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: EmbyAuthRequest?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("Username")
        stringAdapter.toJson(writer, value.username)
        writer.name("Pw")
        stringAdapter.toJson(writer, value.pw)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EmbyAuthRequest)"
}
