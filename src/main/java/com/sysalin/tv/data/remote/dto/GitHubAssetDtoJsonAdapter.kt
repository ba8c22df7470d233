/*
 * Converts GitHubAssetDto to and from a JSON object keyed name, browser_download_url, size and
 * content_type. fromJson reads each known key into a local, skips unknown keys, and records in a
 * bit mask which optional fields appeared. When both optional fields appeared it calls the plain
 * constructor. Otherwise it calls the Kotlin default-argument constructor, which it finds by
 * reflection once and caches. toJson writes all four keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GitHubAssetDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GitHubAssetDto>() {
    /**
     * The position of each name in this list is the number selectName returns, so the when
     * branches below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "browser_download_url", "size", "content_type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "name")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, kotlin.collections.emptySet(), "size")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "contentType")

    @Volatile
    private var constructorRef: Constructor<GitHubAssetDto>? = null

    override fun fromJson(reader: JsonReader): GitHubAssetDto {
        var name: String? = null
        var browserDownloadUrl: String? = null
        var size: Long? = null
        var contentType: String? = null
        // All bits start set, and bits 2 and 3 are cleared when size or content_type appears, even
        // with a null value. A bit left set tells the default-argument constructor to use that
        // parameter's default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required string fails here, while an absent key
                    // fails later with missingProperty.
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                1 -> {
                    browserDownloadUrl = stringAdapter.fromJson(reader)
                    if (browserDownloadUrl == null) {
                        throw Util.unexpectedNull("browserDownloadUrl", "browser_download_url", reader)
                    }
                }
                2 -> {
                    size = nullableLongAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    contentType = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -13 is -1 with only bits 2 and 3 cleared, meaning both optional keys were seen. For
        // example, with only name, url and size present the mask is -5, so the reflective path
        // runs and contentType takes its default.
        if (mask == -13) {
            @Suppress("UNCHECKED_CAST")
            return GitHubAssetDto(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                browserDownloadUrl = browserDownloadUrl ?: throw
                    Util.missingProperty("browserDownloadUrl", "browser_download_url", reader),
                size = size,
                contentType = contentType
            )
        }
        // Concurrent first calls may each look up the constructor; whichever stores last is kept,
        // and the two are equivalent.
        val localConstructor: Constructor<GitHubAssetDto> = this.constructorRef ?:
            GitHubAssetDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Long::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing mask and null match the synthetic constructor's extra Int and marker
        // parameters.
        return localConstructor.newInstance(
            name ?: throw Util.missingProperty("name", "name", reader),
            browserDownloadUrl ?: throw Util.missingProperty("browserDownloadUrl", "browser_download_url", reader),
            size,
            contentType,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: GitHubAssetDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("browser_download_url")
        stringAdapter.toJson(writer, value_.browserDownloadUrl)
        writer.name("size")
        nullableLongAdapter.toJson(writer, value_.size)
        writer.name("content_type")
        nullableStringAdapter.toJson(writer, value_.contentType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "GitHubAssetDto" + ")"
}
