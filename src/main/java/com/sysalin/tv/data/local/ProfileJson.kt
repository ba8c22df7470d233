/*
 * A serialized profile record; when absent, both flags default to false and all four avatar and
 * background fields default to null.
 */
package com.sysalin.tv.data.local

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileJson(
    val id: Int,
    val name: String,
    val avatarColorHex: String,
    val usesPrimaryAddons: Boolean = false,
    val usesPrimaryPlugins: Boolean = false,
    val avatarId: String? = null,
    val avatarUrl: String? = null,
    val profileBackgroundId: String? = null,
    val profileBackgroundUrl: String? = null
)
