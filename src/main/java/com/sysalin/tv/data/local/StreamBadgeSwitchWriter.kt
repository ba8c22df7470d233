package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation

/**
 * Writes one of the stream-badge store's three display switches (the layout page's, through
 * app.settings.CacheClearLambda 26-28), picked by [index]: 0 the file size badges, 1 the addon
 * logo, any other the badges in the player (the store's key order; no file names which is which).
 */
class StreamBadgeSwitchWriter(
    val keys: StreamBadgeSettingsDataStore,
    val enabled: Boolean,
    // Unused; keeps the suspend-lambda constructor shape.
    continuation: Continuation<*>?,
    val index: Int,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        when (index) {
            0 -> preferences[keys.showFileSizeBadgesKey] = enabled
            1 -> preferences[keys.showAddonLogoKey] = enabled
            else -> preferences[keys.showInPlayerKey] = enabled
        }
    }
}
