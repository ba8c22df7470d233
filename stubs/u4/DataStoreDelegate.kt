// Stand-in for u4.DataStoreDelegate, the minified androidx.datastore PreferenceDataStoreSingletonDelegate: the
// preferencesDataStore property delegate (one store per name and files directory).
package u4

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty

class DataStoreDelegate(
    name: String,
    corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    val produceMigrations: (Context) -> List<Any>,
    val scope: CoroutineScope,
) : ReadOnlyProperty<Context, DataStore<Preferences>> by PreferenceDataStoreSingletonDelegate(name, corruptionHandler)
