/*
 * Value key pairing a user id with a profile id; equality compares both fields.
 */
package app.sync2

internal data class HomeCatalogSyncScope(val userId: String, val profileId: Int)
