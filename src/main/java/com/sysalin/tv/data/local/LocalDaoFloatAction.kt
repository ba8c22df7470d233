package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Float player setting written inside a DataStore edit block (SyncCoroutineAction kinds 4 and 5).
 * Index 0 is the next-episode threshold in percent of the runtime, any other the minutes before
 * the end; each is kept within the range PlayerSettingsCollector reads it in.
 */
class LocalDaoFloatAction(
    private val repository: PlayerSettingsDataStore,
    private val value: Float,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val index: Int,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        when (index) {
            0 -> prefs[repository.nextEpisodeThresholdPercentKey] = repository.clampFloat(value, 97f, 100f)
            else -> prefs[repository.nextEpisodeThresholdMinutesKey] = repository.clampFloat(value, 0f, 3.5f)
        }
    }
}
