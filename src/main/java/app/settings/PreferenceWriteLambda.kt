/*
 * Writes one boolean flag through the owner's settings store by running a FlagWriteLambda, built
 * from enabled and stateIndex, as the edit transform of the store's DataStore.
 */
package app.settings

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import com.sysalin.tv.data.local.FlagWriteLambda
import kotlinx.coroutines.CoroutineScope

/** Stores [enabled] in the local settings; [stateIndex] selects which flag is written. */
internal class PreferenceWriteLambda(private val owner: ThemeSettingsViewModel, private val enabled: Boolean, private val stateIndex: Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val store = owner.settingsStore
        // The cast lets FlagWriteLambda serve as the edit block, which DataStore applies as one
        // atomic read-modify-write of the preferences.
        @Suppress("UNCHECKED_CAST")
        store.dataStore.edit(FlagWriteLambda(store, enabled, null, stateIndex) as suspend (MutablePreferences) -> Unit)
    }
}
