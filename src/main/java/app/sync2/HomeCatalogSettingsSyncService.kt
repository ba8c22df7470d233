package app.sync2

/**
 * Syncs the home catalog settings (row order, disabled rows, custom titles) of the signed-in
 * account with the cloud. The layout settings view model holds it without calling it; its pull
 * (syncFromRemote, SyncCoordinatorContinuation) waits on the catalog sync repository, which is
 * not in the build.
 */
class HomeCatalogSettingsSyncService
