package app.sync2

/**
 * The outcome of a profile PIN save: DefaultAuthSyncState (saved), EmptyAuthSyncState (the current
 * PIN is required first), any other instance a failed save.
 */
open class AuthSyncState
