/*
 * Applies a boolean to one of five receivers chosen by kind, first casting the untyped receiver to
 * the class that kind expects. Kind 0 broadcasts presence on WatchPartyManager and kind 1 calls
 * applyEnabled on ProfileViewModel. Kinds 2 to 4 pass a store and a lambda holding the value to
 * runInTransaction.
 */
package party

import com.sysalin.tv.data.local.SettingToggleLambda
import app.catalog.HomeCatalogViewModel
import app.ui.profile.ProfileViewModel
import app.settings.AmbientModeViewModel
import app.settings.AnimeSkipViewModel
import storage.runInTransaction
import app.player.SyncStateLambda

private suspend fun partySyncLambda(kind: Int, receiver: Any?, value: Boolean) {
    when (kind) {
        0 -> {
            (receiver as WatchPartyManager).broadcastPresence(value)
            Unit
        }
        1 -> (receiver as ProfileViewModel).applyEnabled(value)
        2 -> {
            val ds = (receiver as AmbientModeViewModel).dataStore
            runInTransaction(ds.getAmbientModeSettings(), SyncStateLambda(ds, value, 2))
        }
        3 -> {
            val ds = (receiver as AnimeSkipViewModel).dataStore
            // The store is looked up by the profile id that is active at call time.
            val profileId = ds.profileManager.activeProfileId.value
            runInTransaction(ds.storeFactory.dataStoreFor(profileId, "animeskip_settings"), SyncStateLambda(ds, value, 3))
        }
        else -> {
            val ds = (receiver as HomeCatalogViewModel).layoutPreferenceDataStore
            runInTransaction(ds.layoutDataStore(), SettingToggleLambda(ds, value, 14))
        }
    }
}
