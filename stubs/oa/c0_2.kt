// Stand-in for oa.c0_2, a minified holder that R8 merged from library functions: u() DataStore's emptyPreferences(),
// what a preference store's corruption handler gives back.
package oa

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

object c0_2 {
    @JvmStatic
    fun u(): Preferences = emptyPreferences()
}
