/*
 * Converts PlaybackIssueDeviceDto to and from a JSON object with seven keys, reusing Moshi
 * adapters for String, Int and List<String> that are looked up once at construction. Reading
 * matches each key against a prebuilt options table, keeps the latest value per field, and skips
 * unknown keys. It builds the DTO only after the object closes, so it fails if any key is absent
 * or holds null. Writing emits all seven keys in a fixed order and refuses a null DTO.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaybackIssueDeviceDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaybackIssueDeviceDto>() {

    /**
     * selectName returns the position of the matched key in this list, so this order must match
     * the when branches 0 to 6 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "manufacturer",
        "brand",
        "model",
        "product",
        "androidRelease",
        "sdkInt",
        "supportedAbis",
    )

    /**
     * One String adapter serves all five text fields; the last argument only names the property in
     * Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "manufacturer")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "sdkInt")

    /**
     * Built from a parameterized List<String> type so that each element is read and written as a
     * String.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "supportedAbis")

    override fun toString(): String = "GeneratedJsonAdapter(PlaybackIssueDeviceDto)"

    override fun fromJson(reader: JsonReader): PlaybackIssueDeviceDto {
        // Each field starts as null so that, after the loop, null means the key never appeared.
        var manufacturer: String? = null
        var brand: String? = null
        var model: String? = null
        var product: String? = null
        var androidRelease: String? = null
        var sdkInt: Int? = null
        var supportedAbis: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for a key not in options; a repeated key overwrites the earlier
            // value, e.g. two "model" entries keep the second.
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected at once, naming the field and reader path,
                // rather than being treated as missing.
                0 -> manufacturer = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("manufacturer", "manufacturer", reader)
                1 -> brand = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("brand", "brand", reader)
                2 -> model = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("model", "model", reader)
                3 -> product = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("product", "product", reader)
                4 -> androidRelease = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("androidRelease", "androidRelease", reader)
                5 -> sdkInt = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sdkInt", "sdkInt", reader)
                6 -> supportedAbis = listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("supportedAbis", "supportedAbis", reader)
                -1 -> {
                    // Unknown keys are tolerated: both name and value are consumed so the reader
                    // stays positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Any field still null here never appeared, so construction fails with a missing-property
        // error naming it; e.g. an object without sdkInt throws even if the other six are set.
        return PlaybackIssueDeviceDto(
            manufacturer = manufacturer ?: throw Util.missingProperty("manufacturer", "manufacturer", reader),
            brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
            model = model ?: throw Util.missingProperty("model", "model", reader),
            product = product ?: throw Util.missingProperty("product", "product", reader),
            androidRelease = androidRelease ?: throw Util.missingProperty("androidRelease", "androidRelease", reader),
            sdkInt = sdkInt ?: throw Util.missingProperty("sdkInt", "sdkInt", reader),
            supportedAbis = supportedAbis ?: throw Util.missingProperty("supportedAbis", "supportedAbis", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlaybackIssueDeviceDto?) {
        if (value_ == null) {
            // A null DTO is left to a nullSafe() wrapper; this adapter itself never writes a JSON
            // null for the object.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written with the same names the reader matches, so toJson output parses back
        // through fromJson.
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
