package app.settings

import com.sysalin.tv.data.local.PlayerSettings
import kotlinx.coroutines.CoroutineScope

// Toggles one player setting; kind selects which one.
internal class SettingsSyncLambda(
    private val repository: PlayerSettingsViewModel,
    private val settings: PlayerSettings,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // Each branch writes the inverse of the settings snapshot, so a stale snapshot writes
            // the old value again.
            0 -> repository.setFlagOption(!settings.cacheEnabled)
            1 -> repository.setAutoplayFlag(!settings.autoPlayNextEpisode)
            else -> repository.setBoolOption(!settings.subtitleStyle.useForcedSubtitles)
        }
    }
}
