package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json

/** One comment or review of a title or episode, as Trakt lists them. */
data class TraktCommentDto(
    @Json(name = "id") val id: Long = 0L,
    @Json(name = "comment") val comment: String? = null,
    @Json(name = "spoiler") val spoiler: Boolean? = null,
    @Json(name = "review") val review: Boolean? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "updated_at") val updatedAt: String? = null,
    @Json(name = "likes") val likes: Int? = null,
    @Json(name = "user_stats") val userStats: UserStats? = null,
    @Json(name = "user") val user: User? = null,
) {
    /** The author's rating of the title. */
    data class UserStats(@Json(name = "rating") val rating: Int? = null)

    data class User(
        @Json(name = "username") val username: String? = null,
        @Json(name = "name") val name: String? = null,
    )
}
