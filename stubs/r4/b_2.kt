// Stand-in for r4.b_2, the minified name of androidx.datastore's CorruptionException (Android DataStore): what a
// store's corruption handler is handed.
package r4

typealias b_2 = androidx.datastore.core.CorruptionException
