// PLACEHOLDER for the h5 worktree only: stands in for com.sysalin.tv.domain.model.UserProfile (written by h6); the lead drops this file on merge.
package com.sysalin.tv.domain.model

data class UserProfile(
    val id: Int,
    val name: String,
    val colorHex: String,
    val usesPrimaryPlugins: Boolean = false,
    val avatarId: String? = null,
)
