// Stand-in for ob.a_2, R8-merged statics: m is androidx.datastore.preferences.core.PreferencesKt.edit (as app.async.a_2),
// z is Int.sp (androidx.compose.ui.unit), the TextUnit's value as a long; A the audio-track icon, as a named placeholder.
package ob

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

object a_2 {
    @JvmStatic
    suspend fun m(store: DataStore<Preferences>, transform: Function2<*, *, *>): Preferences = app.async.a_2.m(store, transform)

    @JvmStatic
    @JvmName("mBlock")
    suspend fun m(store: DataStore<Preferences>, transform: suspend (MutablePreferences) -> Unit): Preferences =
        app.async.a_2.m(store, transform)

    @JvmStatic
    fun z(value: Int): Long = value.toFloat().toRawBits().toLong()

    @JvmStatic
    fun A(): androidx.compose.ui.graphics.vector.ImageVector = androidx.compose.ui.graphics.vector.ImageVector("Audiotrack")
}
