/*
 * Sync totals across profiles, kept alongside the per-profile breakdown.
 */
package app.sync4

data class SyncOverview(
    val profileCount: Int,
    val totalAddons: Int,
    val totalPlugins: Int,
    val totalLibrary: Int,
    val totalWatchProgress: Int,
    val totalWatchedItems: Int,
    val perProfile: List<ProfileSyncStats>
)
