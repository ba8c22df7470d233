/*
 * Converts PlaybackIssueContentDto to and from a JSON object whose nine keys are all optional.
 * fromJson matches each key to an index in options and reads its value through one of two shared
 * nullable adapters. As a result, a missing key and an explicit null both give null, and unknown
 * keys are skipped. toJson passes all nine properties in a fixed order. Whether null properties
 * appear in the output depends on the writer's serializeNulls setting. The options and adapters
 * are built once from the given Moshi and reused.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON Adapter for [PlaybackIssueContentDto].
 *
 * This adapter is used internally by the Moshi library to convert the [PlaybackIssueContentDto] to and from JSON.
 *
 * @param moshi The [Moshi] instance to be used for serialization and deserialization.
 */
class PlaybackIssueContentDtoJsonAdapter(
	moshi: Moshi
) : JsonAdapter<PlaybackIssueContentDto>() {

	override fun fromJson(reader: JsonReader): PlaybackIssueContentDto {

		var title: String? = null
		var contentName: String? = null
		var contentId: String? = null
		var contentType: String? = null
		var videoId: String? = null
		var season: Int? = null
		var episode: Int? = null
		var episodeTitle: String? = null
		var releaseYear: String? = null

		reader.beginObject()
		while (reader.hasNext()) {
			// Case indexes follow the order of names in options, so a new field must be added at
			// the same position in both places.
			when (reader.selectName(options)) {
				0 -> title = nullableStringAdapter.fromJson(reader)
				1 -> contentName = nullableStringAdapter.fromJson(reader)
				2 -> contentId = nullableStringAdapter.fromJson(reader)
				3 -> contentType = nullableStringAdapter.fromJson(reader)
				4 -> videoId = nullableStringAdapter.fromJson(reader)
				// season and episode go through the Int adapter, so a non-integer number such as
				// 1.5 fails instead of being stored.
				5 -> season = nullableIntAdapter.fromJson(reader)
				6 -> episode = nullableIntAdapter.fromJson(reader)
				7 -> episodeTitle = nullableStringAdapter.fromJson(reader)
				8 -> releaseYear = nullableStringAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// No presence checks are needed because every property is nullable; an empty object {}
		// yields a DTO with all nine fields null.
		return PlaybackIssueContentDto(
			title = title,
			contentName = contentName,
			contentId = contentId,
			contentType = contentType,
			videoId = videoId,
			season = season,
			episode = episode,
			episodeTitle = episodeTitle,
			releaseYear = releaseYear,
		)
	}

	override fun toJson(writer: JsonWriter, value: PlaybackIssueContentDto?) {
		if (value == null) {
			// Null is rejected rather than written as JSON null; callers who need null must wrap
			// the adapter with nullSafe().
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("title")
		nullableStringAdapter.toJson(writer, value.title)
		writer.name("contentName")
		nullableStringAdapter.toJson(writer, value.contentName)
		writer.name("contentId")
		nullableStringAdapter.toJson(writer, value.contentId)
		writer.name("contentType")
		nullableStringAdapter.toJson(writer, value.contentType)
		writer.name("videoId")
		nullableStringAdapter.toJson(writer, value.videoId)
		writer.name("season")
		// With Moshi's default writer, a null season or episode drops the whole key; if
		// serializeNulls is on, the writer emits it as null.
		nullableIntAdapter.toJson(writer, value.season)
		writer.name("episode")
		nullableIntAdapter.toJson(writer, value.episode)
		writer.name("episodeTitle")
		nullableStringAdapter.toJson(writer, value.episodeTitle)
		writer.name("releaseYear")
		nullableStringAdapter.toJson(writer, value.releaseYear)
		writer.endObject()
	}

	override fun toString(): String = buildString(45) {
		append("GeneratedJsonAdapter").append('(').append("PlaybackIssueContentDto").append(')')
	}

	private val options: JsonReader.Options = JsonReader.Options.of(
		"title",
		"contentName",
		"contentId",
		"contentType",
		"videoId",
		"season",
		"episode",
		"episodeTitle",
		"releaseYear",
	)

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

	/**
	 * The boxed Integer class is requested so the adapter can read and write null for season and
	 * episode.
	 */
	private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "season")
}
