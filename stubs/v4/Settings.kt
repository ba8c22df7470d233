// Stand-in for the minified name v4.Settings of androidx.datastore.preferences.core.Preferences (Android DataStore).
package v4

typealias Settings = androidx.datastore.preferences.core.Preferences
