// Stand-in for ob.a_2, another minified name of androidx.datastore.preferences.core.PreferencesKt (Android DataStore): m is edit, as app.async.a_2.
package ob

typealias a_2 = app.async.a_2
