// Stand-in for the minified name v4.PreferencesEditor of androidx.datastore.preferences.core.MutablePreferences (Android DataStore).
package v4

typealias PreferencesEditor = androidx.datastore.preferences.core.MutablePreferences
