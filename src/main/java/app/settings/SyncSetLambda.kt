/*
 * Saves a set of source keys in a transaction on the player settings database.
 */
package app.settings

import app.async.AppHelpers
import com.sysalin.tv.data.local.AutoSelectSourcesWriter
import com.sysalin.tv.data.local.PlayerSettingsDataStore

internal class SyncSetLambda(
    private val keys: Set<String>,
    private val kind: Int,
) : suspend (PlayerSettingsViewModel) -> Unit {
    /**
     * Passes keys and kind unchanged to AutoSelectSourcesWriter.
     */
    override suspend fun invoke(value: PlayerSettingsViewModel) {
        val store = value.playerSettingsStore
        AppHelpers.runInTransaction(PlayerSettingsDataStore.database(store), AutoSelectSourcesWriter(store, keys, kind))
    }
}
