/*
 * Exposes the active profile's episode-shuffle settings as a flow and writes per-series settings
 * back to storage. settingsFlow follows the active profile id. Through transformLatest, a change
 * of id cancels the previous profile's observation and restarts it with observeSettings for the
 * new id. observeSettings reads the profile's episode_shuffle store and a flag derived from its
 * layout_settings store, and passes both to EpisodeShuffleSettingsBuilder. saveSettings edits the
 * same episode_shuffle store.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences
import app.player.AuthNoticeAction
import com.sysalin.tv.domain.model.EpisodeShuffleSettings
import app.profile.ProfileManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import app.async.AppHelpers

class EpisodeShuffleRepository(
    private val factory: PreferencesStore,
    profileManager: ProfileManager,
    private val layoutPreferences: LayoutPreferenceDataStore,
) {

    val settingsFlow: Flow<EpisodeShuffleProfile> =
        profileManager.activeProfileId
            .transformLatest { id -> emitAll(observeSettings(id)) }

    fun observeSettings(profileId: Int): Flow<EpisodeShuffleProfile> {
        val shuffleFlow = factory.create(profileId, "episode_shuffle").data
        val layoutFlow = layoutPreferences.factory.create(profileId, "layout_settings").data
        // combine waits until both flows have emitted once, then rebuilds the profile whenever
        // either store changes.
        return combine(
            shuffleFlow,
            LayoutSettingFlow(layoutFlow, layoutPreferences, 1),
            EpisodeShuffleSettingsBuilder(profileId),
        )
    }

    suspend fun saveSettings(seriesId: String, settings: EpisodeShuffleSettings, profileId: Int) {
        // A blank series id returns without touching storage.
        if (seriesId.isBlank()) {
            return
        }
        val target = factory.create(profileId, "episode_shuffle")
        @Suppress("UNCHECKED_CAST")
        AppHelpers.runInTransaction(target, AuthNoticeAction(17, seriesId, settings, null) as suspend (MutablePreferences) -> Unit)
    }
}
