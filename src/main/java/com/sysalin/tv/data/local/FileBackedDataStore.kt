/*
 * Passes reads and writes through to a delegate Preferences DataStore and starts extra work on IO
 * in the given scope, never waiting for it. Reading data launches a job while initialized is
 * false, and each updateData launches one with the updated preferences once the delegate's write
 * has finished.
 */
package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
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
            // Each read made before initialized turns true launches its own job.
            if (!initialized) {
                scope.launch(Dispatchers.IO) { app.sync.BranchingSuspendLambda(5, this@FileBackedDataStore).invokeSuspend(Unit) }
            }
            return data
        }

    /**
     * Volatile makes a write on one thread visible to the data getter on another.
     */
    @Volatile
    var initialized: Boolean = false

    public override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences {
        val updated = delegate.updateData(transform)
        // The edit result is returned without waiting for this IO job, which writes the shadow copy.
        scope.launch(Dispatchers.IO, block = androidx.lifecycle.SwitchingSuspendLambda(8, this, updated, null) as suspend CoroutineScope.() -> Unit)
        return updated
    }
}
