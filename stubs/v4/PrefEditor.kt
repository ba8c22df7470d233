// Stand-in for the minified name v4.PrefEditor of androidx.datastore.preferences.core.MutablePreferences (Android DataStore).
package v4

typealias PrefEditor = androidx.datastore.preferences.core.MutablePreferences
