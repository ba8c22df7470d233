/*
 * Applies an update chosen by `variant`: 0 turns a `TraktAuthState` into connection fields of the
 * owner's `uiState`, and any other value copies three display settings from a `SettingsSnapshot`.
 * Both paths write `uiState` through compare-and-set retry loops, so an update made elsewhere
 * between read and write is never overwritten. After writing, the auth path may refresh stats or
 * launch a job. It then starts or cancels device polling and records `previousStatus`, which the
 * next call's decisions read.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import app.sync.TraktAuthService
import com.sysalin.tv.data.local.TraktAuthState
import kotlinx.coroutines.launch

class ConnectionStateUpdater(
    private val owner: ActionHandler,
    private val variant: Int,
) : suspend (Any?) -> Unit {

    override suspend fun invoke(info: Any?) {
        when (variant) {
            0 -> updateConnection(info as TraktAuthState)
            else -> updateSettings(info as SettingsSnapshot)
        }
    }

    private fun updateConnection(info: TraktAuthState) {
        val uiState = owner.uiState
        // Expiry is `createdAt` plus `expiresIn`, scaled by 1000 to milliseconds. For example,
        // 1000 + 3600 gives 4,600,000 ms. With both null the sum is 0, and `expires` becomes null.
        val complete = (info.createdAt ?: 0L) + (info.expiresIn ?: 0)
        val expires = complete.takeIf { it > 0L }?.times(1000L)
        val status =
            when {
                // Tokens take precedence over a pending device code.
                info.hasTokens() -> ConnectionStatus.CONNECTED
                !info.deviceCode.isNullOrBlank() -> ConnectionStatus.AWAITING_APPROVAL
                else -> ConnectionStatus.DISCONNECTED
            }
        // The state is read once, before the loop, so `flipped` compares against the value from
        // before this update.
        val before = uiState.value
        // The connected account changed while staying connected.
        val flipped =
            status == ConnectionStatus.CONNECTED &&
                before.mode == ConnectionStatus.CONNECTED &&
                before.username != info.username

        var current: TraktUiState
        // If another writer changed `uiState` after `current` was read, `compareAndSet` fails and
        // the copy is rebuilt from the newer value.
        do {
            current = uiState.value
            val connected = status == ConnectionStatus.CONNECTED
            // Stats survive only when still connected to the same account. Otherwise they are
            // cleared and loading is switched off.
            val freshStats = connected && !flipped
            val next =
                current.copy(
                    mode = status,
                    credentialsConfigured = TraktAuthService.isCredentialsConfigured(),
                    isStatsLoading = if (freshStats) current.isStatsLoading else false,
                    isPolling = if (connected) false else current.isPolling,
                    username = info.username,
                    tokenExpiresAtMillis = expires,
                    deviceUserCode = info.userCode,
                    verificationUrl = info.verificationUrl,
                    pollIntervalSeconds = info.pollInterval ?: 5,
                    deviceCodeExpiresAtMillis = info.expiresAt,
                    connectedStats = if (freshStats) current.connectedStats else null,
                )
        } while (!uiState.compareAndSet(current, next))

        // The order matters: an account change forces a refresh, and a first call does a normal
        // refresh. A new connection, or 15 s since `lastPollAt`, launches a job and stamps the
        // time. Otherwise stats are refreshed only if missing.
        if (status == ConnectionStatus.CONNECTED && flipped) {
            owner.refreshStats(force = true)
        } else if (
            status == ConnectionStatus.CONNECTED &&
            owner.previousStatus == null
        ) {
            owner.refreshStats(force = false)
        } else if (
            status == ConnectionStatus.CONNECTED &&
            (
                owner.previousStatus != ConnectionStatus.CONNECTED ||
                    System.currentTimeMillis() - owner.lastPollAt >= 15000L
                )
        ) {
            owner.lastPollAt = System.currentTimeMillis()
            owner.viewModelScope.launch(
                block = WrappedViewModelSuspendLambda(owner, null, 0),
            )
        } else if (
            status == ConnectionStatus.CONNECTED &&
            uiState.value.connectedStats == null
        ) {
            owner.refreshStats(force = false)
        }

        // This is set only after the branches above, because they read the prior status.
        owner.previousStatus = status
        // Polling runs only while awaiting approval; in every other state the job is cancelled and
        // dropped.
        if (status == ConnectionStatus.AWAITING_APPROVAL) {
            owner.startDevicePolling(forceRestart = false)
        } else {
            owner.pollJob?.cancel()
            owner.pollJob = null
        }
    }

    private fun updateSettings(info: SettingsSnapshot) {
        val uiState = owner.uiState
        while (true) {
            val current = uiState.value
            val next =
                current.copy(
                    continueWatchingDaysCap = info.continueWatchingDaysCap,
                    showMetaComments = info.showMetaComments,
                    moreLikeThisSource = info.moreLikeThisSource,
                )
            // This uses the same retry as above, so other fields changed concurrently are kept.
            if (uiState.compareAndSet(current, next)) break
        }
    }
}
