// Stand-in for prefs.PreferenceDefaults, a minified holder that R8 merged from library functions: defaultScale()
// DataStore's emptyPreferences(), what the preference stores' corruption handlers (app.ui.MappingFunction) give back.
package prefs

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

object PreferenceDefaults {
    @JvmStatic
    fun defaultScale(): Preferences = emptyPreferences()
}
