package app.settings

import com.sysalin.tv.data.local.PlayerSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A switch's change on the playback page's subtitles and audio card, by [kind]. Kind 0, forced
 * subtitles, stores the flip of the shown value (SettingsSyncLambda 2). The other kinds come with their callers.
 */
class StartupActionLambda(
    private val settings: PlayerSettings?,
    private val scope: CoroutineScope,
    private val viewModel: PlayerSettingsViewModel,
    private val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        when (kind) {
            0 -> settings?.let { scope.launch(block = SettingsSyncLambda(viewModel, it, 2)) }
            else -> error("StartupActionLambda kind $kind is not written yet")
        }
    }
}
