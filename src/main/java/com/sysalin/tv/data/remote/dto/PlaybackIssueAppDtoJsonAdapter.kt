/*
 * Converts PlaybackIssueAppDto to and from a JSON object with four required keys. fromJson walks
 * the object once. It matches each key to an index in options and hands the value to the shared
 * string, long or boolean adapter. Unknown keys are skipped, and a JSON null or a missing key
 * throws. toJson writes all four keys in a fixed order. The options and the three adapters are
 * built once per instance from the given Moshi and reused on every call.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON Adapter for [PlaybackIssueAppDto].
 *
 * This adapter is used internally by the Moshi library to convert the [PlaybackIssueAppDto] to and from JSON.
 *
 * @param moshi The [Moshi] instance to be used for serialization and deserialization.
 */
class PlaybackIssueAppDtoJsonAdapter(
	moshi: Moshi
) : JsonAdapter<PlaybackIssueAppDto>() {

	override fun fromJson(reader: JsonReader): PlaybackIssueAppDto {

		var applicationId: String? = null
		var versionName: String? = null
		var versionCode: Long? = null
		// Separate flags record whether versionCode and debugBuild were actually read, so their
		// presence is checked apart from the boxed holders.
		var versionCode__set: Boolean = false
		var debugBuild: Boolean? = null
		var debugBuild__set: Boolean = false

		reader.beginObject()
		while (reader.hasNext()) {
			// selectName returns the position of the key in options, so cases 0 to 3 must stay in
			// the same order as the names listed there; -1 means a key outside that list.
			when (reader.selectName(options)) {
				// An explicit JSON null for a required string fails here, with the reader's path,
				// instead of later as a missing property.
				0 -> applicationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("applicationId", "applicationId", reader)
				1 -> versionName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionName", "versionName", reader)
				2 -> {
					// Coercing boxed to unboxed will throw NullPointerException.
					versionCode = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionCode", "versionCode", reader)
					versionCode__set = true
				}
				3 -> {
					// Coercing boxed to unboxed will throw NullPointerException.
					debugBuild = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("debugBuild", "debugBuild", reader)
					debugBuild__set = true
				}
				-1 -> {
					// Unknown name, skip.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return PlaybackIssueAppDto(
			applicationId = applicationId ?: throw Util.missingProperty("applicationId", "applicationId", reader),
			versionName = versionName ?: throw Util.missingProperty("versionName", "versionName", reader),
			versionCode = if (versionCode__set) versionCode!! else throw Util.missingProperty("versionCode", "versionCode", reader),
			debugBuild = if (debugBuild__set) debugBuild!! else throw Util.missingProperty("debugBuild", "debugBuild", reader),
		)
	}

	override fun toJson(writer: JsonWriter, value: PlaybackIssueAppDto?) {
		if (value == null) {
			// Null is rejected rather than written as JSON null; callers who need null must wrap
			// the adapter with nullSafe().
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("applicationId")
		stringAdapter.toJson(writer, value.applicationId)
		writer.name("versionName")
		stringAdapter.toJson(writer, value.versionName)
		writer.name("versionCode")
		longAdapter.toJson(writer, value.versionCode)
		writer.name("debugBuild")
		booleanAdapter.toJson(writer, value.debugBuild)
		writer.endObject()
	}

	override fun toString(): String = buildString(41) {
		append("GeneratedJsonAdapter").append('(').append("PlaybackIssueAppDto").append(')')
	}

	private val options: JsonReader.Options = JsonReader.Options.of(
		"applicationId",
		"versionName",
		"versionCode",
		"debugBuild",
	)

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "applicationId")

	/**
	 * The primitive long class is requested here, because the property is a non-null Long.
	 */
	private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "versionCode")

	private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "debugBuild")
}
