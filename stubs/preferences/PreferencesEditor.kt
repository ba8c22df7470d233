// Stand-in for preferences.PreferencesEditor, a minified name of androidx.datastore.preferences.core.MutablePreferences (Android DataStore), as v4.PreferencesEditor is.
package preferences

typealias PreferencesEditor = androidx.datastore.preferences.core.MutablePreferences
