package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences
import app.player.AuthNoticeAction
import com.sysalin.tv.domain.model.EpisodeShuffleSettings
import app.profile.ProfileManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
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
        val shuffleFlow = factory.dataStoreFor(profileId, "episode_shuffle").data
        // Emits once both stores have produced a value, and again whenever either one changes.
        return combine(
            shuffleFlow,
            // The layout page's switch, through the first commit's CollectionEntry (variant 1): a
            // profile that uses the primary profile's addons reads profile 1's layout settings.
            flow<Boolean> { @Suppress("UNCHECKED_CAST") CollectionEntry(layoutPreferences, 1, this as FlowCollector<Any?>, profileId) },
            EpisodeShuffleSettingsBuilder(profileId),
        )
    }

    suspend fun saveSettings(seriesId: String, settings: EpisodeShuffleSettings, profileId: Int) {
        // Blank series ids are dropped without opening the store or writing anything.
        if (seriesId.isBlank()) {
            return
        }
        val target = factory.dataStoreFor(profileId, "episode_shuffle")
        @Suppress("UNCHECKED_CAST")
        AppHelpers.runInTransaction(target, AuthNoticeAction(17, seriesId, settings, null) as suspend (MutablePreferences) -> Unit)
    }
}
