package com.sysalin.tv.domain.model

/**
 * Ambient mode of a profile: on or off, the idle minutes before it starts, and the catalogs
 * (by key) whose artwork it shows. A store without values reads as on, 5 minutes, no catalogs.
 */
data class AmbientModeSettings(
    val enabled: Boolean = true,
    val timeoutMinutes: Int = 5,
    val catalogKeys: List<String> = emptyList(),
) {
    companion object {
        /** The idle times the settings screen offers. */
        val TIMEOUT_OPTIONS_MINUTES = listOf(1, 2, 5, 10, 15, 30)
    }
}
