// Stand-in for common.Defaults, a minified holder that R8 merged from library functions: emptyResult() is
// DataStore's emptyPreferences(), what the preference stores' corruption handlers (com.elvarex.cloudstream3.network.DispatchFunction
// kinds 6 and 7) give back.
package common

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

object Defaults {
    @JvmStatic
    fun emptyResult(): Preferences = emptyPreferences()
}
