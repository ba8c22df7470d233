/*
 * Converts AnimeSkipRequest, a query string plus a map of string variables, to and from JSON with
 * Moshi. fromJson requires query to be present and non-null. It also rejects an explicit null for
 * variables, but lets the variables key be absent. The mask tracks only variables: when that key
 * is missing, the default-argument constructor supplies its default. toJson writes query, then
 * variables.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnimeSkipRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AnimeSkipRequest>() {

    /**
     * Index 0 is query and 1 is variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("query", "variables")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "query")

    /**
     * Requested as MutableMap<String, String>, but the result is held as a read-only Map.
     */
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            String::class.java), emptySet(), "variables")

    @Volatile
    private var constructorRef: Constructor<AnimeSkipRequest>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("AnimeSkipRequest").append(')') }

    override fun fromJson(reader: JsonReader): AnimeSkipRequest {
        var query: String? = null
        var variables: Map<String, String>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    query = this.stringAdapter.fromJson(reader)
                    if (query == null) {
                        // An explicit JSON null for query fails at once, while a missing key fails
                        // only after the object closes.
                        throw Util.unexpectedNull("query", "query", reader)
                    }
                }
                1 -> {
                    variables = this.mapOfStringStringAdapter.fromJson(reader)
                    if (variables == null) {
                        throw Util.unexpectedNull("variables", "variables", reader)
                    }

                    // Only bit 1 is ever cleared, since query's bit 0 is not tracked, so an object
                    // with both keys ends at 0xfffffffd.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // "variables" was present, so its default is not needed.
        if (mask0 == 0xfffffffd.toInt()) {
            // The cast on variables holds because bit 1 is cleared only after a non-null read. A
            // missing query key still throws missingProperty.
            return AnimeSkipRequest(
                query = query ?: throw Util.missingProperty("query", "query", reader),
                variables = variables as Map<String, String>
            )
        } else {
            // Reached when variables was absent: mask0 stays -1, so bit 1 tells the constructor to
            // use the variables default.
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor =
                    AnimeSkipRequest::class.java.getDeclaredConstructor(String::class.java,
                        Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // query is checked on this path too, so a missing query fails either way.
            return localConstructor.newInstance(
                query ?: throw Util.missingProperty("query", "query", reader),
                variables,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AnimeSkipRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("query")
        this.stringAdapter.toJson(writer, value_.query)
        writer.name("variables")
        this.mapOfStringStringAdapter.toJson(writer, value_.variables)
        writer.endObject()
    }
}
