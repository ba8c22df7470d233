/*
 * Writes one integer setting chosen by mode. Mode 0 calls repository.saveValue. Any other mode
 * runs PrefsWriteLambda with code 9 on the repository's data store through
 * AppHelpers.runInTransaction.
 */
package app.settings

import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.PrefsWriteLambda
import app.async.AppHelpers

class SettingsSuspendLambda(
    val repository: PlayerSettingsRepository,
    val value: Int,
    val mode: Int
) {
    suspend fun run() {
        when (mode) {
            0 -> repository.saveValue(value)
            else -> {
                val store = repository.dataStore
                AppHelpers.runInTransaction(PlayerSettingsDataStore.dataStoreOf(store), PrefsWriteLambda(store, value, 9))
            }
        }
    }
}
