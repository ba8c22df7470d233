package com.sysalin.tv.domain.model

/** One comment or review of a title on the tracking service, as the comments section shows it. */
data class TraktCommentReview(
    val id: Long,
    val comment: String,
    val authorUsername: String?,
    val authorDisplayName: String,
    val createdAt: String?,
    val updatedAt: String?,
    val review: Boolean,
    val hasSpoilerContent: Boolean,
    val rating: Double?,
    val likes: Int,
)
