package app.player

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.ProfileSettingsFlows
import com.sysalin.tv.domain.model.EpisodeShuffleSettings
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.model.HomeLayout

/**
 * One store edit chosen by kind: 17 stores a series' episode shuffle settings (EpisodeShuffleRepository),
 * 18 the experience mode in the profile's settings store, 27 the chosen home layout and marks a
 * layout as chosen. The other kinds its callers name (11 and the header-load form) belong to files
 * still out of the build.
 */
class AuthNoticeAction(
    private val kind: Int,
    private val store: Any?,
    private val value: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : Function2<Any?, Any?, Any?> {
    /** Called as a store edit's suspend lambda: [p1] the mutable preferences, [p2] the continuation; never suspends. */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val prefs = p1 as MutablePreferences
        when (kind) {
            17 -> {
                val seriesId = store as String
                val settings = value as EpisodeShuffleSettings
                prefs[booleanPreferencesKey("enabled:$seriesId")] = settings.enabled
                prefs[booleanPreferencesKey("watched:$seriesId")] = settings.includeWatched
            }
            18 -> prefs[(store as ProfileSettingsFlows).modeKey] = (value as ExperienceMode).name
            27 -> {
                val layoutStore = store as LayoutPreferenceDataStore
                prefs[layoutStore.layoutKey] = (value as HomeLayout).name
                prefs[layoutStore.hasChosenLayoutKey] = true
            }
        }
        return Unit
    }
}
