// Stand-in for androidx.datastore.core.handlers.ReplaceFileCorruptionHandler (Android DataStore, not served on Maven Central).
package androidx.datastore.core.handlers

import androidx.datastore.core.CorruptionException

/** Gives the value that replaces a store file that could not be read. */
class ReplaceFileCorruptionHandler<T>(private val produceNewData: (CorruptionException) -> T) {
    fun handleCorruption(ex: CorruptionException): T = produceNewData(ex)
}
