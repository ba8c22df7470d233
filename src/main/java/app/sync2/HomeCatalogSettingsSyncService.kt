package app.sync2

/**
 * Syncs the home catalog settings (row order, disabled rows, custom titles) of the signed-in
 * account with the cloud. The home settings and catalog order view models hold it without calling
 * it; its pull (syncFromRemote, called by the left-out SyncCoordinatorContinuation, which nothing
 * starts) is in no file of the tree.
 */
class HomeCatalogSettingsSyncService
