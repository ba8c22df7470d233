package com.sysalin.tv.data.local

import androidx.lifecycle.r_2
import app.sync.BranchingSuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import r4.DataStore
import v4.PreferenceReader
import v4.SettingsDataStore

class FileBackedDataStore(
    val delegate: SettingsDataStore,
    val fileName: String,
    val scope: CoroutineScope,
    val factory: PreferencesStore
) : DataStore {
    public override val data: Flow<Any?>
        get() {
            val data = delegate.delegate.data
            // Every read of data taken while initialized is false launches another IO job, so
            // concurrent first reads can start several.
            if (!initialized) {
                scope.launch(Dispatchers.IO, block = BranchingSuspendLambda(5, this, null))
            }
            return data
        }

    @Volatile
    var initialized: Boolean = false

    public override suspend fun edit(function: Function2<Any?, Any?, Any?>): PreferenceReader {
        val updated = delegate.edit(function)
        // The edit result is returned without waiting for this IO job.
        scope.launch(Dispatchers.IO, block = r_2(8, this, updated, null))
        return updated
    }
}
