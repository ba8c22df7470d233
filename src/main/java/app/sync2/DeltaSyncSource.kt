package app.sync2

/**
 * The holder of the backend client that SyncPullLambda's profile locks pull reads (its postgrest): the profile
 * sync service, which also sends the profiles and their PIN changes.
 */
typealias DeltaSyncSource = ProfileSyncService
