package com.sysalin.tv.domain.model

/**
 * One local profile, as stored by the profile data store (the same fields as ProfileJson).
 */
data class UserProfile(
    val id: Int,
    val name: String,
    val avatarColorHex: String,
    val usesPrimaryAddons: Boolean = false,
    val usesPrimaryPlugins: Boolean = false,
    val avatarId: String? = null,
    val avatarUrl: String? = null,
    val profileBackgroundId: String? = null,
    val profileBackgroundUrl: String? = null
) {
    /** Profile 1 is the primary one, whose addons and plugins others may borrow. */
    val isPrimary: Boolean
        get() = id == 1
}
