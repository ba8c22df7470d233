// Stand-in for the minified name v4.Preferences of androidx.datastore.preferences.core.Preferences (Android DataStore).
package v4

typealias Preferences = androidx.datastore.preferences.core.Preferences
