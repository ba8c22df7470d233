/*
 * Watches the settings data store for the life of the instance. Construction starts collecting
 * settingsFlow on a supervisor scope running on Dispatchers.Default and hands each emission to a
 * SettingsChangeLambda.
 */
package app.ixrivo

import app.sync.SettingsChangeLambda
import com.sysalin.tv.data.local.TraktSettingsDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SettingsObserver(settingsDataStore: TraktSettingsDataStore) {
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob(null).plus(Dispatchers.Default))

    init {
        settingsDataStore.settingsFlow.onEach(SettingsChangeLambda(2, 2, null)).launchIn(scope)
    }

    companion object {
        @JvmField
        @Volatile
        var current: CatalogSource = CatalogSource.DEFAULT
    }
}
