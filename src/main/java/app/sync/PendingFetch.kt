/*
 * Mutable bookkeeping for one catalog fetch: result flow, job, request and last fetch time; active
 * is volatile.
 */
package app.sync

import app.fetch.CatalogSuccess
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

internal class PendingFetch(val state: MutableStateFlow<CatalogSuccess<*>?>) {
    var job: Job? = null
    @Volatile var active: Boolean = false
    var request: CatalogSuccess<*>? = null
    var lastFetchTime: Long? = null
}
