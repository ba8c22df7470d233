// Stand-in for the minified name app.async.a_2 of androidx.datastore.preferences.core.PreferencesKt (Android DataStore): m is edit.
package app.async

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

object a_2 {
    /** edit: runs [transform], a suspend lambda object over the mutable preferences, in one store update. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    suspend fun m(store: DataStore<Preferences>, transform: Function2<*, *, *>): Preferences =
        store.edit(transform as suspend (MutablePreferences) -> Unit)

    /** edit, for an edit block written as a typed suspend function over the mutable preferences. */
    @JvmStatic
    @JvmName("mBlock")
    suspend fun m(store: DataStore<Preferences>, transform: suspend (MutablePreferences) -> Unit): Preferences =
        store.edit(transform)
}
