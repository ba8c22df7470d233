// Stand-in for the minified name v4.e_2 of androidx.datastore.preferences.core.Preferences.Key (Android DataStore).
package v4

typealias e_2<T> = androidx.datastore.preferences.core.Preferences.Key<T>
