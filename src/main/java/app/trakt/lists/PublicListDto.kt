package app.trakt.lists

import com.squareup.moshi.Json

/** One entry of Trakt's list search, popular and trending answers: the list with its like count. */
data class PublicListDto(
    @Json(name = "like_count") val likeCount: Int? = null,
    val list: TraktListDto? = null
)
