// Stand-in for app.graphics.CorruptionHandler, a minified name of androidx.datastore's ReplaceFileCorruptionHandler
// for preference stores: one type with that stand-in.
package app.graphics

typealias CorruptionHandler =
    androidx.datastore.core.handlers.ReplaceFileCorruptionHandler<androidx.datastore.preferences.core.Preferences>
