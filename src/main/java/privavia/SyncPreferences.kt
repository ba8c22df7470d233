/*
 * Loads the sync setting once, at construction, from the app-private preference file and exposes
 * it as a read-only StateFlow.
 */
package privavia

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Keeps [SyncSettings] in private preferences and publishes them as [settings]. */
class SyncPreferences(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * A missing "enabled" key counts as true, so syncing is on until something else is stored.
     */
    private val mutableSettings = MutableStateFlow(SyncSettings(prefs.getBoolean(KEY_ENABLED, true)))
    val settings: StateFlow<SyncSettings> = mutableSettings.asStateFlow()

    private companion object {
        const val PREFS_NAME = "privavia_sync"
        const val KEY_ENABLED = "enabled"
    }
}
