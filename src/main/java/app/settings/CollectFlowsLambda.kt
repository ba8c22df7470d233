/*
 * Runs as a suspending block that picks one view-model flow by kind and collects it with
 * collectLatest, so each new emission cancels the collector's work on the previous value. Kinds 0
 * to 2 read layout flows, 3 player settings, 4 device-local preferences, and any other kind the
 * sentry settings flow.
 */
package app.settings

import app.sync.CollectorLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects one of the view model's flows, chosen by kind, and hands each
 * latest value to the matching collector.
 */
internal class CollectFlowsLambda(
    private val kind: Int,
    private val host: PreferencesViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // Suspends for as long as the flow keeps emitting; the scope parameter is not used by
            // any branch.
            0 -> host.layoutPreferenceDataStore.layoutSettingsFlow.collectLatest(ChannelSyncManager(host, null, 0))
            1 -> host.layoutPreferenceDataStore.layoutSelectionFlow.collectLatest(ChannelSyncManager(host, null, 1))
            2 -> host.layoutPreferenceDataStore.layoutOptionsFlow.collectLatest(ChannelSyncManager(host, null, 2))
            3 -> host.playerSettingsDataStore.playerSettingsFlow.collectLatest(CollectorLambda(23, host, null))
            4 -> host.deviceLocalPlayerPreferences.preferencesFlow.collectLatest(ChannelSyncManager(host, null, 3))
            else -> host.sentrySettingsDataStore.settingsFlow.collectLatest(ChannelSyncManager(host, null, 4))
        }
    }
}
