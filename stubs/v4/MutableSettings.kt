// Stand-in for the minified name v4.MutableSettings of androidx.datastore.preferences.core.MutablePreferences (Android DataStore).
package v4

typealias MutableSettings = androidx.datastore.preferences.core.MutablePreferences
