/*
 * Maps one Emby item, with the server's PascalCase keys, onto Kotlin fields through Moshi's
 * generated adapter. Only Id is required, and a missing Id fails parsing. Every other field
 * defaults to null, so a response that leaves a key out still parses. People, studios, remote
 * trailers and user data are read by their own DTO types.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ImageTags is a map keyed by name and BackdropImageTags is a plain list. Both stay null, not
 * empty, when the server omits them, so readers must handle null as well as empty.
 */
@JsonClass(generateAdapter = true)
data class EmbyItemDto(
    @Json(name = "Id") val id: String,
    @Json(name = "Name") val name: String? = null,
    @Json(name = "Type") val type: String? = null,
    @Json(name = "CollectionType") val collectionType: String? = null,
    @Json(name = "Overview") val overview: String? = null,
    @Json(name = "ProductionYear") val productionYear: Int? = null,
    @Json(name = "PremiereDate") val premiereDate: String? = null,
    @Json(name = "Genres") val genres: List<String>? = null,
    @Json(name = "CommunityRating") val communityRating: Float? = null,
    @Json(name = "OfficialRating") val officialRating: String? = null,
    @Json(name = "RunTimeTicks") val runTimeTicks: Long? = null,
    @Json(name = "IndexNumber") val indexNumber: Int? = null,
    @Json(name = "ParentIndexNumber") val parentIndexNumber: Int? = null,
    @Json(name = "SeriesId") val seriesId: String? = null,
    @Json(name = "SeriesName") val seriesName: String? = null,
    @Json(name = "ImageTags") val imageTags: Map<String, String>? = null,
    @Json(name = "BackdropImageTags") val backdropImageTags: List<String>? = null,
    @Json(name = "ProviderIds") val providerIds: Map<String, String>? = null,
    @Json(name = "People") val people: List<EmbyPersonDto>? = null,
    @Json(name = "Studios") val studios: List<EmbyStudioDto>? = null,
    @Json(name = "RemoteTrailers") val remoteTrailers: List<EmbyRemoteTrailerDto>? = null,
    @Json(name = "LocalTrailerCount") val localTrailerCount: Int? = null,
    @Json(name = "UserData") val userData: EmbyUserDataDto? = null
)
