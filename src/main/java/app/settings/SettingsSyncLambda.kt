package app.settings

import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.SubtitleStyleSettings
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
            0 -> repository.setFlagOption(!settings.forceFlag)
            1 -> repository.setAutoplayFlag(!settings.autoplayFlag)
            else -> repository.setBoolOption(!settings.subtitleStyle.enabled)
        }
    }
}

// The settings fields under the names this class reads them by (the written PlayerSettings names them as on the right).
private val PlayerSettings.forceFlag get() = cacheEnabled
private val PlayerSettings.autoplayFlag get() = autoPlayNextEpisode
private val SubtitleStyleSettings.enabled get() = useForcedSubtitles
