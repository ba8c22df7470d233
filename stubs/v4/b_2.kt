// Stand-in for the minified name v4.b_2 of androidx.datastore.preferences.core.MutablePreferences (Android DataStore).
package v4

typealias b_2 = androidx.datastore.preferences.core.MutablePreferences
