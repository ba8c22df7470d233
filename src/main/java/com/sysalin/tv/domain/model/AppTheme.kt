package com.sysalin.tv.domain.model

/**
 * App colour themes. WHITE and the five built-in palettes (GOLD to GRAPHITE) are open to everyone;
 * CUSTOM and the themes after it need the member theme entitlement.
 */
enum class AppTheme {
    WHITE,
    GOLD,
    JADE,
    ROSE_GOLD,
    ARCTIC_BLUE,
    GRAPHITE,
    CUSTOM,
    CRIMSON,
    OCEAN,
    VIOLET,
    EMERALD,
    AMBER,
    ROSE,
}

/** The themes these entitlements allow, in declaration order. */
fun MemberEntitlements.availableAppThemes(): List<AppTheme> =
    AppTheme.entries.filter { it.ordinal < AppTheme.CUSTOM.ordinal || includes(CosmeticEntitlement.APP_THEMES) }
