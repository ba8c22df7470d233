// Stand-in for the minified name v4.g_2 of androidx.datastore.preferences.core.Preferences (Android DataStore).
package v4

typealias g_2 = androidx.datastore.preferences.core.Preferences
