// Stand-in for the minified name v4.MutablePrefs of androidx.datastore.preferences.core.MutablePreferences (Android DataStore).
package v4

typealias MutablePrefs = androidx.datastore.preferences.core.MutablePreferences
