/*
 * Converts ProfileJson to and from JSON by hand with Moshi's streaming reader and writer. fromJson
 * matches each key against a fixed name table, passes the value to one of four typed adapters
 * taken from the Moshi instance at construction, and builds the object only after the whole JSON
 * object has been read. toJson writes the nine properties in that same fixed order. Apart from
 * those adapters, the class keeps no state between calls.
 */
package com.sysalin.tv.data.local

/**
 * Moshi adapter for [ProfileJson], equivalent to the one moshi-kotlin-codegen generates.
 */
class ProfileJsonJsonAdapter(moshi: com.squareup.moshi.Moshi) :
    com.squareup.moshi.JsonAdapter<ProfileJson>() {

    /**
     * selectName returns a position in this list, so this order must match the branch numbers in
     * fromJson.
     */
    private val options = com.squareup.moshi.JsonReader.Options.of(
        "id", "name", "avatarColorHex", "usesPrimaryAddons", "usesPrimaryPlugins", "avatarId", "avatarUrl",
        "profileBackgroundId", "profileBackgroundUrl"
    )
    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val booleanAdapter: com.squareup.moshi.JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "usesPrimaryAddons")
    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "avatarId")

    override fun fromJson(reader: com.squareup.moshi.JsonReader): ProfileJson {
        // The required fields start as null so a missing key can be detected after the loop; the
        // two flags start as false, matching the data class defaults.
        var id: Int? = null; var name: String? = null; var avatarColorHex: String? = null
        var usesPrimaryAddons = false; var usesPrimaryPlugins = false
        var avatarId: String? = null; var avatarUrl: String? = null
        var profileBackgroundId: String? = null; var profileBackgroundUrl: String? = null
        reader.beginObject()
        // Unknown keys return -1 and are skipped along with their values, so
        // {"id":3,"name":"Kid","avatarColorHex":"#336699","theme":"x"} still reads, with both
        // flags false and all four optional strings null.
        while (reader.hasNext()) when (reader.selectName(options)) {
            // A key that is present with a JSON null fails here with unexpectedNull, while a key
            // that never appears fails later with missingProperty.
            0 -> id = intAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("id", "id", reader)
            1 -> name = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("name", "name", reader)
            2 -> avatarColorHex = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("avatarColorHex", "avatarColorHex", reader)
            3 -> usesPrimaryAddons = booleanAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("usesPrimaryAddons", "usesPrimaryAddons", reader)
            4 -> usesPrimaryPlugins = booleanAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("usesPrimaryPlugins", "usesPrimaryPlugins", reader)
            // Optional strings accept a null value without error; for any repeated key, the
            // assignment keeps the last value read.
            5 -> avatarId = nullableStringAdapter.fromJson(reader)
            6 -> avatarUrl = nullableStringAdapter.fromJson(reader)
            7 -> profileBackgroundId = nullableStringAdapter.fromJson(reader)
            8 -> profileBackgroundUrl = nullableStringAdapter.fromJson(reader)
            -1 -> { reader.skipName(); reader.skipValue() }
        }
        reader.endObject()
        // The required values are checked only after all keys have been read, so their position in
        // the input does not matter.
        return ProfileJson(
            id = id ?: throw com.squareup.moshi.internal.Util.missingProperty("id", "id", reader),
            name = name ?: throw com.squareup.moshi.internal.Util.missingProperty("name", "name", reader),
            avatarColorHex = avatarColorHex ?: throw com.squareup.moshi.internal.Util.missingProperty("avatarColorHex", "avatarColorHex", reader),
            usesPrimaryAddons = usesPrimaryAddons, usesPrimaryPlugins = usesPrimaryPlugins,
            avatarId = avatarId, avatarUrl = avatarUrl,
            profileBackgroundId = profileBackgroundId, profileBackgroundUrl = profileBackgroundUrl
        )
    }

    /**
     * Writes a name for every property, including optional ones holding null, in the same order as
     * the option table.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: ProfileJson?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); intAdapter.toJson(writer, value.id)
        writer.name("name"); stringAdapter.toJson(writer, value.name)
        writer.name("avatarColorHex"); stringAdapter.toJson(writer, value.avatarColorHex)
        writer.name("usesPrimaryAddons"); booleanAdapter.toJson(writer, value.usesPrimaryAddons)
        writer.name("usesPrimaryPlugins"); booleanAdapter.toJson(writer, value.usesPrimaryPlugins)
        writer.name("avatarId"); nullableStringAdapter.toJson(writer, value.avatarId)
        writer.name("avatarUrl"); nullableStringAdapter.toJson(writer, value.avatarUrl)
        writer.name("profileBackgroundId"); nullableStringAdapter.toJson(writer, value.profileBackgroundId)
        writer.name("profileBackgroundUrl"); nullableStringAdapter.toJson(writer, value.profileBackgroundUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ProfileJson)"
}
