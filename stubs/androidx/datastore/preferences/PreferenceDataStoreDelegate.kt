// Stand-in for androidx.datastore.preferences.preferencesDataStore (Android DataStore, not served on Maven Central).
@file:JvmName("PreferenceDataStoreDelegateKt")

package androidx.datastore.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.File
import kotlin.properties.ReadOnlyProperty

/** The file of the store named [name]: files/datastore/<name>.preferences_pb. */
fun Context.preferencesDataStoreFile(name: String): File =
    File((applicationContext ?: this).filesDir, "datastore/$name.preferences_pb")

/** A property delegate giving one store per name (and files directory) for the whole process. */
fun preferencesDataStore(
    name: String,
    corruptionHandler: ReplaceFileCorruptionHandler<Preferences>? = null,
    produceMigrations: (Context) -> List<Any> = { emptyList() },
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
): ReadOnlyProperty<Context, DataStore<Preferences>> = PreferenceDataStoreSingletonDelegate(name, corruptionHandler)

internal class PreferenceDataStoreSingletonDelegate(
    private val name: String,
    private val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
) : ReadOnlyProperty<Context, DataStore<Preferences>> {
    /** One store per file, so a new files directory (a new test's application) gets its own. */
    private val instances = java.util.concurrent.ConcurrentHashMap<String, DataStore<Preferences>>()

    override fun getValue(thisRef: Context, property: kotlin.reflect.KProperty<*>): DataStore<Preferences> {
        val file = thisRef.preferencesDataStoreFile(name)
        return instances.computeIfAbsent(file.absolutePath) { PreferenceDataStoreFactory.create(corruptionHandler) { file } }
    }
}
