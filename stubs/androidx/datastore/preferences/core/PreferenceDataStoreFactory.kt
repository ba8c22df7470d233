// Stand-in for androidx.datastore.preferences.core.PreferenceDataStoreFactory (Android DataStore, not served on Maven Central).
package androidx.datastore.preferences.core

import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.File

/** Makes file-backed preference stores. */
object PreferenceDataStoreFactory {
    /**
     * Ignores migrations and scope; the library runs migrations before the first read.
     */
    fun create(
        corruptionHandler: ReplaceFileCorruptionHandler<Preferences>? = null,
        migrations: List<Any> = emptyList(),
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
        produceFile: () -> File,
    ): DataStore<Preferences> = FilePreferencesDataStore(produceFile, corruptionHandler)
}
