package app.settings

import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * One of the advanced settings view model's six observers, by kind: each follows one stored flag
 * for the view model's lifetime and puts it into the UI state. 0 fast horizontal navigation and 1
 * smooth bring-into-view (layout preferences), 2 the compose highlighter (layout preferences), 3
 * playback issue reports (player settings), 4 the player stats HUD (device-local preferences), 5
 * Sentry reports (Sentry settings).
 */
internal class PreferenceObserverJob(
    private val viewModel: PreferencesViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val layout = viewModel.layoutPreferenceDataStore
        val layoutData = LayoutPreferenceDataStore.dataStoreOf(layout).data
        val flags = when (kind) {
            0 -> layoutData.map { it[layout.fastHorizontalNavigationEnabledKey] ?: false }
            1 -> layoutData.map { it[layout.smoothBringIntoViewEnabledKey] ?: true }
            2 -> layoutData.map { it[layout.composeHighlighterEnabledKey] ?: false }
            3 -> viewModel.playerSettingsDataStore.let { store ->
                PlayerSettingsDataStore.dataStoreOf(store).data.map { it[store.toggle20Key] ?: false }
            }
            4 -> viewModel.deviceLocalPlayerPreferences.preferencesFlow
            else -> viewModel.sentrySettingsDataStore.entries
        }
        val update = viewModel.toggleFlagUpdater {
            when (kind) {
                0 -> copy(fastHorizontalNavigationEnabled = it)
                1 -> copy(smoothBringIntoViewEnabled = it)
                2 -> copy(composeHighlighterEnabled = it)
                3 -> copy(playbackIssueReportsEnabled = it)
                4 -> copy(playerStatsHudEnabled = it)
                else -> copy(sentryEnabled = it)
            }
        }
        flags.distinctUntilChanged().collect { update(it) }
    }
}
