// Stand-in for androidx.datastore.core.DataStore (Android DataStore, not served on Maven Central).
package androidx.datastore.core

import kotlinx.coroutines.flow.Flow

/** Holds one value of type [T]; [data] emits it and every later change, [updateData] replaces it. */
interface DataStore<T> {
    val data: Flow<T>

    suspend fun updateData(transform: suspend (t: T) -> T): T
}
