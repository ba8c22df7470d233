// Stand-in for r4.d_2, a minified androidx.datastore.core interface (Android DataStore) that PreferenceStore implements; no member of it is called.
package r4

interface d_2
