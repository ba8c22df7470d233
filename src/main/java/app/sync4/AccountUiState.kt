/*
 * Holds the account screen's state as one immutable value; AccountActionLambda and
 * AccountAuthCheckLambda read it through a MutableState, so a change means storing a new value.
 */
package app.sync4

import android.graphics.Bitmap
import com.sysalin.tv.domain.model.AuthState

/**
 * Only generatedSyncCode and syncClaimSuccess have defaults; every other field, nullable ones
 * included, must be passed when a state is built.
 */
data class AccountUiState(
    val authState: AuthState,
    val isLoading: Boolean,
    val isStatsLoading: Boolean,
    val error: String?,
    val generatedSyncCode: String? = null,
    val syncClaimSuccess: Boolean = false,
    val linkedDevices: List<LinkedDeviceInfo>,
    val effectiveOwnerId: String?,
    val connectedStats: FullAccountInfo?,
    val syncOverview: SyncOverview?,
    val isSyncOverviewLoading: Boolean,
    val qrLoginCode: String?,
    val qrLoginUserCode: String?,
    val qrLoginUrl: String?,
    val qrLoginVerificationUri: String?,
    val qrLoginNonce: String?,
    val qrLoginBitmap: Bitmap?,
    val qrLoginStatus: String?,
    val qrLoginExpiresAtMillis: Long?,
    val qrLoginPollIntervalSeconds: Int,
) {
    /** The email form's sign-in running: the button label (ComposeSwitchLambda kind 13) reads it by this name. */
    val isSigningIn: Boolean get() = isLoading
}
