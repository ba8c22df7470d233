package com.sysalin.tv.domain.model

/** The background a profile has chosen: one of the server's catalog, or an image URL of its own. */
sealed interface ProfileBackgroundSelection {
    data class Catalog(val id: String) : ProfileBackgroundSelection
    data class Custom(val url: String) : ProfileBackgroundSelection
}

/**
 * The profile's background, when its owner's membership includes profile backgrounds: its own
 * image URL first, else its catalog background; null without either, without a profile, or
 * without the entitlement.
 */
fun resolveProfileBackgroundSelection(profile: UserProfile?, entitlements: MemberEntitlements): ProfileBackgroundSelection? {
    if (profile == null || !entitlements.includes(CosmeticEntitlement.PROFILE_BACKGROUNDS)) return null
    profile.profileBackgroundUrl?.takeIf { it.isNotBlank() }?.let { return ProfileBackgroundSelection.Custom(it) }
    return profile.profileBackgroundId?.takeIf { it.isNotBlank() }?.let { ProfileBackgroundSelection.Catalog(it) }
}
