package com.sysalin.tv.domain.model

/** One local profile; id 1 is the primary profile, which always exists. */
data class UserProfile(
    val id: Int,
    val name: String,
    val avatarColorHex: String,
    val usesPrimaryAddons: Boolean = false,
    val usesPrimaryPlugins: Boolean = false,
    val avatarId: String? = null,
    val avatarUrl: String? = null,
    val profileBackgroundId: String? = null,
    val profileBackgroundUrl: String? = null,
) {
    val isPrimary: Boolean get() = id == PRIMARY_ID

    companion object {
        const val PRIMARY_ID = 1
    }
}
