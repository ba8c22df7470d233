// Stand-in for the minified name v4.PrefReader of androidx.datastore.preferences.core.Preferences (Android DataStore).
package v4

typealias PrefReader = androidx.datastore.preferences.core.Preferences
