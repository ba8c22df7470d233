/*
 * Holds one snapshot of the Trakt settings screen: connection mode, loading and polling flags,
 * device-code login fields, cached stats, messages and the more-like-this source.
 */
package app.settings

import app.sync.TraktCachedStats
import com.sysalin.tv.data.local.MoreLikeThisSource

/**
 * As a data class, two states with equal fields compare equal, and copy gives changed snapshots.
 */
data class TraktUiState(
    val mode: TraktConnectionStatus,
    val credentialsConfigured: Boolean,
    val isLoading: Boolean,
    val isStatsLoading: Boolean,
    val isPolling: Boolean,
    val username: String?,
    val tokenExpiresAtMillis: Long?,
    val deviceUserCode: String?,
    val verificationUrl: String?,
    val pollIntervalSeconds: Int,
    val deviceCodeExpiresAtMillis: Long?,
    val continueWatchingDaysCap: Int,
    val showMetaComments: Boolean,
    val connectedStats: TraktCachedStats?,
    val statusMessage: String?,
    val errorMessage: String?,
    val moreLikeThisSource: MoreLikeThisSource
)
