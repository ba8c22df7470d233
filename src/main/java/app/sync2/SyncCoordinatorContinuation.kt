/*
 * Defers the home catalog settings pull from remote until invoke, returning its result.
 */
package app.sync2

class SyncCoordinatorContinuation(
    private val owner: HomeCatalogSettingsSyncService,
) {
    suspend fun invoke(): Any? = owner.syncFromRemote()
}
