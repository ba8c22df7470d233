/*
 * Rebuilds one profile's per-series shuffle settings from a flat preference map. Series ids are
 * not stored as a separate list. They are recovered from key names of the form enabled:<id> and
 * watched:<id>. Each id's two booleans are then read back.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.EpisodeShuffleSettings
import androidx.datastore.preferences.core.booleanPreferencesKey

/**
 * Builds an [EpisodeShuffleProfile] from the episode-shuffle preferences and the
 * flag derived from the layout settings.
 */
class EpisodeShuffleSettingsBuilder(private val profileId: Int) :
    suspend (v4.PreferenceReader, Boolean) -> EpisodeShuffleProfile {

    override suspend fun invoke(
        preferences: v4.PreferenceReader,
        globalEnabled: Boolean,
    ): EpisodeShuffleProfile {
        val allKeys = preferences.asMap().keys.map { it.name }
        val seriesKeyPrefixes = setOf("enabled:", "watched:")
        // Keys without either prefix are ignored. For example, enabled:42 and watched:42 both
        // yield 42, and distinct keeps a single entry. A key that is only enabled: yields a blank
        // suffix and is dropped.
        val discoveredSeriesKeys = allKeys
            .mapNotNull { name ->
                val matchedPrefix = seriesKeyPrefixes.firstOrNull { name.startsWith(it) }
                    ?: return@mapNotNull null
                name.substringAfter(matchedPrefix).takeIf { it.isNotBlank() }
            }
            .distinct()

        val seriesSettings = discoveredSeriesKeys.associateWith { seriesKey ->
            val enabled = preferences.get(booleanPreferencesKey("enabled:$seriesKey")) ?: false
            val hideWatched = preferences.get(booleanPreferencesKey("watched:$seriesKey")) ?: false
            EpisodeShuffleSettings(
                enabled,
                hideWatched,
            )
        }

        return EpisodeShuffleProfile(
            profileId,
            globalEnabled,
            seriesSettings,
        )
    }
}
