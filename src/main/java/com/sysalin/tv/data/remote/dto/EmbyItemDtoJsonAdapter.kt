/*
 * Converts between JSON objects with capitalized keys (Id, Name, Type and so on) and EmbyItemDto
 * instances. fromJson matches each key against options and decodes its value through the delegate
 * adapter for that property's type. It records in a bitmask which optional properties were
 * present, and Id is required. When every optional property appeared it calls the primary
 * constructor; otherwise it calls Kotlin's default-argument constructor through a cached
 * reflective Constructor, so absent properties get their declared defaults. toJson writes the same
 * 23 keys in the same order, using delegate adapters resolved once from the Moshi instance at
 * construction.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmbyItemDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EmbyItemDto>() {
    /**
     * The position of each name here is the value selectName returns, and the when branches and
     * mask bits in fromJson depend on it. Reordering or inserting a name means renumbering both;
     * toJson also writes keys in this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Id", "Name", "Type",
        "CollectionType", "Overview", "ProductionYear", "PremiereDate", "Genres",
        "CommunityRating", "OfficialRating", "RunTimeTicks", "IndexNumber", "ParentIndexNumber",
        "SeriesId", "SeriesName", "ImageTags", "BackdropImageTags", "ProviderIds", "People",
        "Studios", "RemoteTrailers", "LocalTrailerCount", "UserData")

    /**
     * Used for Id alone; fromJson treats a null result from it as an unexpectedNull error because
     * the property is required.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * Shared by every nullable String property: Name, Type, CollectionType, Overview,
     * PremiereDate, OfficialRating, SeriesId and SeriesName. The trailing string names the first
     * property that uses it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * Shared by ProductionYear, IndexNumber, ParentIndexNumber and LocalTrailerCount; the boxed
     * Integer type lets a JSON null decode to null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "productionYear")

    /**
     * Serves both Genres and BackdropImageTags.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "genres")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
            moshi.adapter(Float::class.javaObjectType, emptySet(), "communityRating")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "runTimeTicks")

    /**
     * Serves both ImageTags and ProviderIds.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "imageTags")

    private val nullableListOfEmbyPersonDtoAdapter: JsonAdapter<List<EmbyPersonDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            EmbyPersonDto::class.java), emptySet(), "people")

    private val nullableListOfEmbyStudioDtoAdapter: JsonAdapter<List<EmbyStudioDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            EmbyStudioDto::class.java), emptySet(), "studios")

    private val nullableListOfEmbyRemoteTrailerDtoAdapter:
            JsonAdapter<List<EmbyRemoteTrailerDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            EmbyRemoteTrailerDto::class.java), emptySet(), "remoteTrailers")

    private val nullableEmbyUserDataDtoAdapter: JsonAdapter<EmbyUserDataDto?> =
            moshi.adapter(EmbyUserDataDto::class.java, emptySet(), "userData")

    /**
     * Holds the default-argument constructor of EmbyItemDto once it has been looked up. Volatile
     * makes a stored value visible to other threads, and two threads racing on first use may each
     * look it up and store their own.
     */
    @Volatile
    private var constructorRef: Constructor<EmbyItemDto>? = null

    /**
     * Capacity 33 is the exact length of the result: 21 characters for the prefix with its opening
     * parenthesis, 11 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("EmbyItemDto").append(')') }

    override fun fromJson(reader: JsonReader): EmbyItemDto {
        // Every property starts as null, and a JSON null also leaves null here, so only mask0
        // tells an absent key from an explicit null.
        var id: String? = null
        var name: String? = null
        var type: String? = null
        var collectionType: String? = null
        var overview: String? = null
        var productionYear: Int? = null
        var premiereDate: String? = null
        var genres: List<String>? = null
        var communityRating: Float? = null
        var officialRating: String? = null
        var runTimeTicks: Long? = null
        var indexNumber: Int? = null
        var parentIndexNumber: Int? = null
        var seriesId: String? = null
        var seriesName: String? = null
        var imageTags: Map<String, String>? = null
        var backdropImageTags: List<String>? = null
        var providerIds: Map<String, String>? = null
        var people: List<EmbyPersonDto>? = null
        var studios: List<EmbyStudioDto>? = null
        var remoteTrailers: List<EmbyRemoteTrailerDto>? = null
        var localTrailerCount: Int? = null
        var userData: EmbyUserDataDto? = null
        // mask0 starts with all 32 bits set. Bit n, for n from 1 to 22, is cleared when the key at
        // options index n is read; bit 0, which belongs to the required Id, is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is decoded twice, and the later value overwrites the
            // earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its whole value, including any
                    // nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
                // A present but null Id fails here at once; an absent Id is only reported after
                // the object has been closed.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id",
                        reader)
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 1 (mask 0xfffffffd) marks Name as supplied even when its JSON
                    // value was null, so an explicit null overrides the constructor default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    collectionType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    overview = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    productionYear = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    premiereDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    genres = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    communityRating = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    officialRating = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    runTimeTicks = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    indexNumber = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    parentIndexNumber = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    seriesId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    seriesName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    imageTags = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    backdropImageTags = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    providerIds = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    people = nullableListOfEmbyPersonDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    studios = nullableListOfEmbyStudioDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    remoteTrailers = nullableListOfEmbyRemoteTrailerDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    localTrailerCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    userData = nullableEmbyUserDataDtoAdapter.fromJson(reader)
                    // UserData clears bit 22, the highest bit in use.
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // 0xff800001 is the value left when bits 1 through 22 have all been cleared, with only bit
        // 0 and the unused bits 23 to 31 still set. Every optional value then came from the JSON,
        // so the primary constructor is called directly without reflection.
        if (mask0 == 0xff800001.toInt()) {
            return EmbyItemDto(
                id = id ?: throw Util.missingProperty("id", "Id", reader),
                name = name,
                type = type,
                collectionType = collectionType,
                overview = overview,
                productionYear = productionYear,
                premiereDate = premiereDate,
                genres = genres,
                communityRating = communityRating,
                officialRating = officialRating,
                runTimeTicks = runTimeTicks,
                indexNumber = indexNumber,
                parentIndexNumber = parentIndexNumber,
                seriesId = seriesId,
                seriesName = seriesName,
                imageTags = imageTags,
                backdropImageTags = backdropImageTags,
                providerIds = providerIds,
                people = people,
                studios = studios,
                remoteTrailers = remoteTrailers,
                localTrailerCount = localTrailerCount,
                userData = userData
            )
        }

        // The default-argument constructor takes the 23 property types followed by an int mask and
        // the marker type. This list must match EmbyItemDto's constructor exactly, or
        // getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor = constructorRef ?: EmbyItemDto::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaObjectType, String::class.java, List::class.java,
            Float::class.javaObjectType, String::class.java, Long::class.javaObjectType,
            Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
            String::class.java, Map::class.java, List::class.java, Map::class.java, List::class.java,
            List::class.java, List::class.java, Int::class.javaObjectType, EmbyUserDataDto::class.java,
            Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
            }
        // For example, JSON holding only Id and Name leaves mask0 at 0xfffffffd. Kotlin keeps the
        // decoded Id and Name and uses the declared defaults for Type through UserData, whose bits
        // are still set; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "Id", reader),
            name,
            type,
            collectionType,
            overview,
            productionYear,
            premiereDate,
            genres,
            communityRating,
            officialRating,
            runTimeTicks,
            indexNumber,
            parentIndexNumber,
            seriesId,
            seriesName,
            imageTags,
            backdropImageTags,
            providerIds,
            people,
            studios,
            remoteTrailers,
            localTrailerCount,
            userData,
            mask0,
            null
        )
    }

    /**
     * Writes all 23 keys in options order whatever the values are. Null properties go to their
     * adapters, and whether they appear as JSON null depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value_: EmbyItemDto?) {
        // A null top-level value is rejected here; wrapping this adapter with nullSafe() deals
        // with null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Id")
        // Id goes through the non-null adapter, matching the required property on the read side.
        stringAdapter.toJson(writer, value_.id)
        writer.name("Name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("Type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("CollectionType")
        nullableStringAdapter.toJson(writer, value_.collectionType)
        writer.name("Overview")
        nullableStringAdapter.toJson(writer, value_.overview)
        writer.name("ProductionYear")
        nullableIntAdapter.toJson(writer, value_.productionYear)
        writer.name("PremiereDate")
        nullableStringAdapter.toJson(writer, value_.premiereDate)
        writer.name("Genres")
        nullableListOfStringAdapter.toJson(writer, value_.genres)
        writer.name("CommunityRating")
        nullableFloatAdapter.toJson(writer, value_.communityRating)
        writer.name("OfficialRating")
        nullableStringAdapter.toJson(writer, value_.officialRating)
        writer.name("RunTimeTicks")
        nullableLongAdapter.toJson(writer, value_.runTimeTicks)
        writer.name("IndexNumber")
        nullableIntAdapter.toJson(writer, value_.indexNumber)
        writer.name("ParentIndexNumber")
        nullableIntAdapter.toJson(writer, value_.parentIndexNumber)
        writer.name("SeriesId")
        nullableStringAdapter.toJson(writer, value_.seriesId)
        writer.name("SeriesName")
        nullableStringAdapter.toJson(writer, value_.seriesName)
        writer.name("ImageTags")
        nullableMapOfStringStringAdapter.toJson(writer, value_.imageTags)
        writer.name("BackdropImageTags")
        nullableListOfStringAdapter.toJson(writer, value_.backdropImageTags)
        writer.name("ProviderIds")
        nullableMapOfStringStringAdapter.toJson(writer, value_.providerIds)
        writer.name("People")
        nullableListOfEmbyPersonDtoAdapter.toJson(writer, value_.people)
        writer.name("Studios")
        nullableListOfEmbyStudioDtoAdapter.toJson(writer, value_.studios)
        writer.name("RemoteTrailers")
        nullableListOfEmbyRemoteTrailerDtoAdapter.toJson(writer, value_.remoteTrailers)
        writer.name("LocalTrailerCount")
        nullableIntAdapter.toJson(writer, value_.localTrailerCount)
        writer.name("UserData")
        nullableEmbyUserDataDtoAdapter.toJson(writer, value_.userData)
        writer.endObject()
    }
}
