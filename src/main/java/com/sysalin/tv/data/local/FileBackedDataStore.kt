package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class FileBackedDataStore(
    val delegate: DataStore<Preferences>,
    val fileName: String,
    val scope: CoroutineScope,
    val factory: PreferencesStore
) : DataStore<Preferences> {
    public override val data: Flow<Preferences>
        get() {
            val data = delegate.data
            // Every read of data taken while initialized is false launches another IO job, so
            // concurrent first reads can start several.
            if (!initialized) {
                scope.launch(Dispatchers.IO) { writeFirstShadowCopy() }
            }
            return data
        }

    @Volatile
    var initialized: Boolean = false

    public override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences {
        val updated = delegate.updateData(transform)
        // The edit result is returned without waiting for this IO job.
        scope.launch(Dispatchers.IO) { runCatching { factory.write(fileName, updated) } }
        return updated
    }

    /** The first shadow copy (app.sync.BranchingSuspendLambda kind 5, left out): both failures are swallowed. */
    private suspend fun writeFirstShadowCopy() {
        try {
            val prefs = delegate.data.first()
            try {
                // Only non-default preferences are written, and initialized is set only after
                // the write returns without throwing.
                if (prefs != emptyPreferences()) {
                    factory.write(fileName, prefs)
                    initialized = true
                }
            } catch (_: Exception) {
            }
        } catch (_: Exception) {
        }
    }
}
