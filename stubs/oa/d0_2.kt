// Stand-in for oa.d0_2, a minified holder that R8 merged from library functions: A() the chevron (arrow right) icon that ends a
// settings row, as a named placeholder; W, D and l DataStore's stringPreferencesKey, intPreferencesKey and booleanPreferencesKey.
package oa

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

object d0_2 {
    @JvmStatic
    fun A(): ImageVector = ImageVector("ChevronRight")

    @JvmStatic
    fun W(name: String): Preferences.Key<String> = stringPreferencesKey(name)

    @JvmStatic
    fun D(name: String): Preferences.Key<Int> = intPreferencesKey(name)

    @JvmStatic
    fun l(name: String): Preferences.Key<Boolean> = booleanPreferencesKey(name)
}
