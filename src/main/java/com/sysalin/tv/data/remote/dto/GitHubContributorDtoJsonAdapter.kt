/*
 * Converts GitHubContributorDto to and from a JSON object with the keys login, avatar_url,
 * html_url, contributions and type. fromJson reads each known key into a local, skips unknown
 * ones, and clears one mask bit per key seen, indexed by field position. With all five keys seen
 * it calls the plain constructor. Otherwise it passes the mask to the reflective default-argument
 * constructor, so absent fields take their defaults. toJson writes every key in the same order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GitHubContributorDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GitHubContributorDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("login", "avatar_url", "html_url", "contributions", "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "login")

    /**
     * Uses the boxed Integer type so that a JSON null can be held as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, kotlin.collections.emptySet(), "contributions")

    @Volatile
    private var constructorRef: Constructor<GitHubContributorDto>? = null

    override fun fromJson(reader: JsonReader): GitHubContributorDto {
        var login: String? = null
        var avatarUrl: String? = null
        var htmlUrl: String? = null
        var contributions: Int? = null
        var type: String? = null
        // A key counts as seen even when its value is null, so an explicit null and a missing key
        // reach the object through different constructors but both end as null.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    login = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    avatarUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    htmlUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    contributions = nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with bits 0 to 4 cleared. For example, {"login":"x","contributions":3} clears
        // bits 0 and 3 and leaves -10, so avatarUrl, htmlUrl and type come from their defaults.
        if (mask == -32) {
            @Suppress("UNCHECKED_CAST")
            return GitHubContributorDto(
                login = login,
                avatarUrl = avatarUrl,
                htmlUrl = htmlUrl,
                contributions = contributions,
                type = type
            )
        }
        // Looked up once and cached; concurrent first calls may each look it up, and each gets an
        // equivalent constructor.
        val localConstructor: Constructor<GitHubContributorDto> = this.constructorRef ?:
            GitHubContributorDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Int::class.javaObjectType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        return localConstructor.newInstance(
            login,
            avatarUrl,
            htmlUrl,
            contributions,
            type,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: GitHubContributorDto?) {
        // A null object is rejected rather than written as JSON null; callers who want null
        // written must wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("login")
        nullableStringAdapter.toJson(writer, value_.login)
        writer.name("avatar_url")
        nullableStringAdapter.toJson(writer, value_.avatarUrl)
        writer.name("html_url")
        nullableStringAdapter.toJson(writer, value_.htmlUrl)
        writer.name("contributions")
        nullableIntAdapter.toJson(writer, value_.contributions)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "GitHubContributorDto" + ")"
}
