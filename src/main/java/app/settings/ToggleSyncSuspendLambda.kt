/*
 * Saves one toggle's value: `caseIndex` decides which `DeviceMemory` subtype `source` is cast to
 * and which setter index is passed to `AutoPlaySettings`. Every case funnels into `persist`.
 */
package app.settings

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import com.sysalin.tv.data.local.AutoPlaySettings
import com.sysalin.tv.data.local.PrivaViaSettingsDataStore

class ToggleSyncSuspendLambda(
    private val owner: PrivaViaViewModel,
    private val source: DeviceMemory,
    private val caseIndex: Int,
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Case numbers and setter indices do not line up; for example, case 1 writes index 0. A
        // `source` of a different type than its case expects throws `ClassCastException`.
        when (caseIndex) {
            0 -> persist((source as ToggleShowOnHero).enabled, 6)
            1 -> persist((source as TogglePrivaViaEnabled).enabled, 0)
            2 -> persist((source as SyncEnabledSetting).enabled, 9)
            3 -> persist((source as ToggleImdb).enabled, 2)
            4 -> persist((source as ToggleTmdb).enabled, 7)
            5 -> persist((source as ToggleLetterboxd).enabled, 3)
            6 -> persist((source as DebugLogSetting).enabled, 8)
            7 -> persist((source as ToggleAudience).enabled, 1)
            8 -> persist((source as ToggleMetacritic).enabled, 5)
            else -> persist((source as ToggleMal).enabled, 4)
        }
    }

    /**
     * Every toggle takes the same write path: the store's setter (AutoPlaySettings) for this
     * index, run as one edit of the store's database.
     */
    private suspend fun persist(enabled: Boolean, index: Int) {
        val store = owner.dataStore
        // `edit` suspends until the change is applied, so the caller resumes only after the write
        // has finished.
        PrivaViaSettingsDataStore.database(store).edit(
            AutoPlaySettings(store, enabled, null, index) as suspend (MutablePreferences) -> Unit,
        )
    }
}
