/*
 * Reads and writes GitHubReleaseDto JSON by hand, in the shape Moshi's code generator produces.
 * fromJson starts from a default instance and copies in each key it recognises, so keys that are
 * absent keep the data class defaults. Unknown keys are skipped. toJson emits the seven keys in a
 * fixed order. Assets go through the GitHubAssetDto adapter taken from the same Moshi instance.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** The adapter Moshi finds by name for [GitHubReleaseDto]; absent keys keep their defaults. */
class GitHubReleaseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GitHubReleaseDto>() {
    /**
     * The order here fixes the indexes selectName returns, from 0 for tag_name to 6 for assets.
     * Those indexes must match the when branches in fromJson, or values land in the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("tag_name", "name", "body", "html_url", "draft", "prerelease", "assets")

    /**
     * One nullable String adapter serves all four text fields. The last argument only names the
     * property in error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "tagName")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "draft")

    private val assetListAdapter: JsonAdapter<List<GitHubAssetDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GitHubAssetDto::class.java), emptySet(), "assets")

    override fun fromJson(reader: JsonReader): GitHubReleaseDto {
        // Keys that never appear keep the defaults of this instance: null for text, false for the
        // flags and an empty asset list.
        var release = GitHubReleaseDto()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> release = release.copy(tagName = nullableStringAdapter.fromJson(reader))
                1 -> release = release.copy(name = nullableStringAdapter.fromJson(reader))
                2 -> release = release.copy(body = nullableStringAdapter.fromJson(reader))
                3 -> release = release.copy(htmlUrl = nullableStringAdapter.fromJson(reader))
                // An explicit JSON null for draft, prerelease or assets throws a JsonDataException
                // that names the key. It does not fall back to the default; only an absent key
                // keeps the default.
                4 -> release = release.copy(draft = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("draft", "draft", reader))
                5 -> release = release.copy(prerelease = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prerelease", "prerelease", reader))
                6 -> release = release.copy(assets = assetListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assets", "assets", reader))
                -1 -> {
                    // -1 means an unrecognised key, for example "id" or "author". Its name and its
                    // whole value, nested objects included, are discarded.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return release
    }

    override fun toJson(writer: JsonWriter, value_: GitHubReleaseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag_name")
        nullableStringAdapter.toJson(writer, value_.tagName)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("body")
        nullableStringAdapter.toJson(writer, value_.body)
        writer.name("html_url")
        nullableStringAdapter.toJson(writer, value_.htmlUrl)
        writer.name("draft")
        booleanAdapter.toJson(writer, value_.draft)
        writer.name("prerelease")
        booleanAdapter.toJson(writer, value_.prerelease)
        writer.name("assets")
        assetListAdapter.toJson(writer, value_.assets)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GitHubReleaseDto)"
}
