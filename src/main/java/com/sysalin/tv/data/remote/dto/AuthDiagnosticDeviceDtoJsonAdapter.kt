/*
 * Converts AuthDiagnosticDeviceDto to and from JSON objects with Moshi, reusing delegate adapters
 * for String, Int and List<String> values that are fetched from the Moshi instance once, at
 * construction. Reading matches each key against a fixed option table and stores values in
 * nullable locals. The DTO is built only after the object closes, so all seven fields must appear
 * and be non-null. Unknown keys are skipped. Writing always emits all seven fields in declaration
 * order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AuthDiagnosticDeviceDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthDiagnosticDeviceDto>() {
    /**
     * The index order of these names is the contract with the when branches in fromJson:
     * selectName returns 0 for "manufacturer" through 6 for "supportedAbis", and -1 for any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("manufacturer", "brand",
            "model", "product", "androidRelease", "sdkInt", "supportedAbis")

    /**
     * This one adapter serves all five String fields; the "manufacturer" name only labels the
     * lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "manufacturer")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "sdkInt")

    /**
     * Built as the parameterized type List<String> so the delegate reads a JSON array of strings,
     * such as ["arm64-v8a", "armeabi-v7a"].
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "supportedAbis")

    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("AuthDiagnosticDeviceDto")
            append(')')
        }

    /**
     * A null local means the key has not been seen yet. A repeated key overwrites the earlier
     * value, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): AuthDiagnosticDeviceDto {
        var manufacturer: String? = null
        var brand: String? = null
        var model: String? = null
        var product: String? = null
        var androidRelease: String? = null
        var sdkInt: Int? = null
        var supportedAbis: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here, at the point where it is read, apart
                // from an absent key, which is only caught after the loop.
                0 -> manufacturer =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manufacturer",
                        "manufacturer", reader)
                1 -> brand = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("brand", "brand", reader)
                2 -> model = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("model", "model", reader)
                3 -> product = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("product", "product", reader)
                4 -> androidRelease = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("androidRelease", "androidRelease", reader)
                5 -> sdkInt = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("sdkInt", "sdkInt", reader)
                6 -> supportedAbis = listOfStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("supportedAbis", "supportedAbis", reader)
                -1 -> {
                    // Both the name and its value are consumed so the reader stays aligned on the
                    // next key; an extra "serial" entry, for example, is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A local that is still null means its key never appeared; the first missing one, checked
        // in this order, throws and no DTO is built.
        return AuthDiagnosticDeviceDto(
            manufacturer = manufacturer ?: throw Util.missingProperty("manufacturer",
                    "manufacturer", reader),
            brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
            model = model ?: throw Util.missingProperty("model", "model", reader),
            product = product ?: throw Util.missingProperty("product", "product", reader),
            androidRelease = androidRelease ?: throw Util.missingProperty("androidRelease",
                    "androidRelease", reader),
            sdkInt = sdkInt ?: throw Util.missingProperty("sdkInt", "sdkInt", reader),
            supportedAbis = supportedAbis ?: throw Util.missingProperty("supportedAbis",
                    "supportedAbis", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthDiagnosticDeviceDto?) {
        // This adapter never writes JSON null; a caller that needs to write null wraps it with
        // nullSafe(), as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("manufacturer")
        stringAdapter.toJson(writer, value_.manufacturer)
        writer.name("brand")
        stringAdapter.toJson(writer, value_.brand)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("product")
        stringAdapter.toJson(writer, value_.product)
        writer.name("androidRelease")
        stringAdapter.toJson(writer, value_.androidRelease)
        writer.name("sdkInt")
        intAdapter.toJson(writer, value_.sdkInt)
        writer.name("supportedAbis")
        listOfStringAdapter.toJson(writer, value_.supportedAbis)
        writer.endObject()
    }
}
