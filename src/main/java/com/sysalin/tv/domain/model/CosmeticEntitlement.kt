package com.sysalin.tv.domain.model

/** Cosmetic extras a supporter membership unlocks. */
enum class CosmeticEntitlement {
    PROFILE_AVATARS,
    PROFILE_BACKGROUNDS,
    APP_THEMES,
}
