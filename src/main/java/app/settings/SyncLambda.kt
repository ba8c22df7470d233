/*
 * Builds a suspending block that writes a boolean toggle into one of two preference stores held by
 * the view model, picked by an integer kind. Each branch takes the chosen store's preferences
 * store and a writer object that carries the store, the flag and an integer selector, and passes
 * both to AppHelpers.edit. Nothing is written until a caller launches the returned block in a
 * coroutine scope.
 */
package app.settings

import app.async.AppHelpers
import com.sysalin.tv.data.local.BooleanPreferenceLambda
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.LayoutPreferenceWriter
import com.sysalin.tv.data.local.SettingToggleLambda
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import kotlinx.coroutines.CoroutineScope

object SyncLambda {
    // Builds the coroutine block that writes [enabled] into the setting selected by [kind].
    fun run(
        viewModel: LayoutSettingsViewModel,
        enabled: Boolean,
        kind: Int
    ): suspend CoroutineScope.() -> Unit = {
        when (kind) {
            // Kinds 0 and 1 differ only in the selector passed to LayoutPreferenceWriter: 27 for
            // kind 0, 28 for kind 1.
            0 -> {
                val store = viewModel.layoutPreferenceDataStore
                AppHelpers.edit(
                    LayoutPreferenceDataStore.preferencesStore(store),
                    LayoutPreferenceWriter(store, enabled, 27)
                )
            }
            1 -> {
                val store = viewModel.layoutPreferenceDataStore
                AppHelpers.edit(
                    LayoutPreferenceDataStore.preferencesStore(store),
                    LayoutPreferenceWriter(store, enabled, 28)
                )
            }
            // Only kind 2 goes to the trailer settings store rather than the layout store.
            2 -> {
                val store = viewModel.trailerSettingsDataStore
                AppHelpers.edit(
                    TrailerSettingsDataStore.preferencesStore(store),
                    SettingToggleLambda(store, enabled, 0)
                )
            }
            else -> {
                // Every kind other than 0, 1 and 2 lands here, so 3 or -1 both write through
                // BooleanPreferenceLambda with selector 0.
                val store = viewModel.layoutPreferenceDataStore
                AppHelpers.edit(
                    LayoutPreferenceDataStore.preferencesStore(store),
                    BooleanPreferenceLambda(store, enabled, 0)
                )
            }
        }
    }
}
