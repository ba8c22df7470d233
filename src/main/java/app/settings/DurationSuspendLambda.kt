/*
 * Runs as a suspend action on PlayerSettingsViewModel. It converts the stored Long through
 * d2.i0_2.D and writes the result to one player-setting entry, chosen by caseIndex. Cases 0, 2 and
 * the default go through named setters on playerSettingsStore, while case 1 writes through the raw
 * data store.
 */
package app.settings

import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.PrefsWriteLambda

class DurationSuspendLambda(
    val durationMs: Long,
    val caseIndex: Int,
) : suspend (PlayerSettingsViewModel) -> Unit {

    override suspend fun invoke(viewModel: PlayerSettingsViewModel) {
        when (caseIndex) {
            0 -> {
                val millis = d2.i0_2.D(durationMs)
                viewModel.playerSettingsStore.setTextColor(millis)
            }
            1 -> {
                val millis = d2.i0_2.D(durationMs)
                val dataStore = viewModel.playerSettingsStore
                // There is no named setter for this entry here, so a PrefsWriteLambda tagged 16 is
                // sent directly to the store's data store.
                ob.a_2.m(PlayerSettingsDataStore.getDataStore(dataStore), PrefsWriteLambda(dataStore, millis, null, 16))
            }
            2 -> {
                val millis = d2.i0_2.D(durationMs)
                viewModel.playerSettingsStore.setBackgroundColor(millis)
            }
            else -> {
                val millis = d2.i0_2.D(durationMs)
                viewModel.playerSettingsStore.setOutlineColor(millis)
            }
        }
    }
}
