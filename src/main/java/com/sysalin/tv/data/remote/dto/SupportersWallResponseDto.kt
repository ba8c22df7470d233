package com.sysalin.tv.data.remote.dto

/**
 * The supporters wall: its top section lists the members. Every field is optional, so missing
 * keys still parse.
 */
data class SupportersWallResponseDto(
    val top: Section? = null
) {
    data class Section(
        val members: List<Member>? = null
    )

    data class Member(
        val displayName: String? = null,
        val membershipLevel: String? = null,
        val supporterSince: String? = null,
        val avatarUrl: String? = null
    )
}
