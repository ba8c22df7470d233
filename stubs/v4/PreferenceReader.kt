// Stand-in for the minified name v4.PreferenceReader of androidx.datastore.preferences.core.Preferences (Android DataStore).
package v4

typealias PreferenceReader = androidx.datastore.preferences.core.Preferences
