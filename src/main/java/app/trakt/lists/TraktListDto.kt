package app.trakt.lists

import com.squareup.moshi.Json

/** A Trakt list: name, description, default sort and size, and its ids. */
data class TraktListDto(
    val name: String? = null,
    val description: String? = null,
    @Json(name = "sort_by") val sortBy: String? = null,
    @Json(name = "sort_how") val sortHow: String? = null,
    @Json(name = "item_count") val itemCount: Int? = null,
    val ids: TraktListIds? = null
)
