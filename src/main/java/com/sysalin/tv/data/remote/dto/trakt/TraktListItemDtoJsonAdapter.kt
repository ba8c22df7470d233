/*
 * Converts a list entry between JSON and TraktListItemDto, reading the key listed_at into listedAt
 * and the other nine keys into properties of the same name. fromJson makes one pass over the
 * object. It stores each recognised value in a local and clears that key's bit in an int mask. If
 * every key was seen, it calls the primary constructor. Otherwise it calls Kotlin's
 * default-argument constructor, which it finds by reflection and caches in constructorRef. toJson
 * writes the same ten keys back in a fixed order, using delegate adapters fetched once from the
 * given Moshi.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktListItemDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraktListItemDto>() {
    /**
     * The position of each name here is its case number in fromJson and the mask bit it clears, so
     * reordering this list means reordering both of those.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "rank",
            "id",
            "listed_at",
            "notes",
            "type",
            "movie",
            "show",
            "season",
            "episode",
            "person",
        )

    /**
     * Int's boxed type is requested so that a JSON null or a missing rank can be held as null,
     * which a primitive int could not represent.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "rank")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    /**
     * This one string adapter decodes and encodes listed_at, notes and type alike.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "listedAt")

    private val nullableTraktMovieDtoAdapter: JsonAdapter<TraktMovieDto?> =
        moshi.adapter(TraktMovieDto::class.java, emptySet(), "movie")

    private val nullableTraktShowDtoAdapter: JsonAdapter<TraktShowDto?> =
        moshi.adapter(TraktShowDto::class.java, emptySet(), "show")

    private val nullableTraktListSeasonDtoAdapter: JsonAdapter<TraktListSeasonDto?> =
        moshi.adapter(TraktListSeasonDto::class.java, emptySet(), "season")

    private val nullableTraktEpisodeDtoAdapter: JsonAdapter<TraktEpisodeDto?> =
        moshi.adapter(TraktEpisodeDto::class.java, emptySet(), "episode")

    private val nullableTraktListPersonDtoAdapter: JsonAdapter<TraktListPersonDto?> =
        moshi.adapter(TraktListPersonDto::class.java, emptySet(), "person")

    @Volatile
    private var constructorRef: Constructor<TraktListItemDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TraktListItemDto)"

    override fun fromJson(reader: JsonReader): TraktListItemDto? =
        reader.run {
            var rank: Int? = null
            var id: Long? = null
            var listedAt: String? = null
            var notes: String? = null
            var type: String? = null
            var movie: TraktMovieDto? = null
            var show: TraktShowDto? = null
            var season: TraktListSeasonDto? = null
            var episode: TraktEpisodeDto? = null
            var person: TraktListPersonDto? = null

            beginObject()
            // All 32 bits start set, and a set bit means the key was not read, so its constructor
            // default applies. Reading key i clears bit i. For example, reading only rank (bit 0)
            // and type (bit 4) leaves 0xffffffee.
            var mask = -0x1

            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        // selectName returns -1 without consuming the name, so both the name and
                        // its whole value must be skipped, which lets unknown keys pass silently.
                        skipName()
                        skipValue()
                    }
                    0 -> {
                        // A JSON null still clears the bit, so an explicit null reaches the
                        // constructor as null instead of being replaced by the default. If a key
                        // repeats, the later value overwrites the earlier one.
                        rank = nullableIntAdapter.fromJson(reader)
                        mask = mask and 0xfffffffe.toInt()
                    }
                    1 -> {
                        id = nullableLongAdapter.fromJson(reader)
                        mask = mask and 0xfffffffd.toInt()
                    }
                    2 -> {
                        listedAt = nullableStringAdapter.fromJson(reader)
                        mask = mask and 0xfffffffb.toInt()
                    }
                    3 -> {
                        notes = nullableStringAdapter.fromJson(reader)
                        mask = mask and 0xfffffff7.toInt()
                    }
                    4 -> {
                        type = nullableStringAdapter.fromJson(reader)
                        mask = mask and 0xffffffef.toInt()
                    }
                    5 -> {
                        movie = nullableTraktMovieDtoAdapter.fromJson(reader)
                        mask = mask and 0xffffffdf.toInt()
                    }
                    6 -> {
                        show = nullableTraktShowDtoAdapter.fromJson(reader)
                        mask = mask and 0xffffffbf.toInt()
                    }
                    7 -> {
                        season = nullableTraktListSeasonDtoAdapter.fromJson(reader)
                        mask = mask and 0xffffff7f.toInt()
                    }
                    8 -> {
                        episode = nullableTraktEpisodeDtoAdapter.fromJson(reader)
                        mask = mask and 0xfffffeff.toInt()
                    }
                    9 -> {
                        person = nullableTraktListPersonDtoAdapter.fromJson(reader)
                        mask = mask and 0xfffffdff.toInt()
                    }
                }
            }
            endObject()

            // 0xfffffc00 is -1 with its low ten bits cleared, meaning all ten keys appeared, so
            // every argument is known and the plain constructor is enough.
            if (mask == 0xfffffc00.toInt()) {
                TraktListItemDto(
                    rank,
                    id,
                    listedAt,
                    notes,
                    type,
                    movie,
                    show,
                    season,
                    episode,
                    person,
                )
            } else {
                // At least one key was absent, so this uses the constructor that takes the ten
                // values plus an int mask and a marker parameter. It substitutes the declared
                // default for each parameter whose bit is still set.
                val ctor =
                    constructorRef
                        ?: TraktListItemDto::class.java.getDeclaredConstructor(
                            java.lang.Integer::class.java,
                            java.lang.Long::class.java,
                            java.lang.String::class.java,
                            java.lang.String::class.java,
                            java.lang.String::class.java,
                            TraktMovieDto::class.java,
                            TraktShowDto::class.java,
                            TraktListSeasonDto::class.java,
                            TraktEpisodeDto::class.java,
                            TraktListPersonDto::class.java,
                            java.lang.Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { constructorRef = it }

                // The trailing null fills the marker slot, and the null locals passed for missing
                // keys are ignored in favour of their defaults.
                val instance =
                    ctor.newInstance(
                        rank,
                        id,
                        listedAt,
                        notes,
                        type,
                        movie,
                        show,
                        season,
                        episode,
                        person,
                        mask,
                        null,
                    )

                instance
            }
        }

    override fun toJson(writer: JsonWriter, value_: TraktListItemDto?) {
        writer.run {
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            // Every key is written in options order even when its value is null, and whether those
            // null pairs appear in the output depends on the writer's serializeNulls setting.
            beginObject()
            name("rank")
            nullableIntAdapter.toJson(writer, value_.rank)
            name("id")
            nullableLongAdapter.toJson(writer, value_.id)
            name("listed_at")
            nullableStringAdapter.toJson(writer, value_.listedAt)
            name("notes")
            nullableStringAdapter.toJson(writer, value_.notes)
            name("type")
            nullableStringAdapter.toJson(writer, value_.type)
            name("movie")
            nullableTraktMovieDtoAdapter.toJson(writer, value_.movie)
            name("show")
            nullableTraktShowDtoAdapter.toJson(writer, value_.show)
            name("season")
            nullableTraktListSeasonDtoAdapter.toJson(writer, value_.season)
            name("episode")
            nullableTraktEpisodeDtoAdapter.toJson(writer, value_.episode)
            name("person")
            nullableTraktListPersonDtoAdapter.toJson(writer, value_.person)
            endObject()
        }
    }
}
