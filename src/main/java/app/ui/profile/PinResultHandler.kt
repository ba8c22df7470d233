/*
 * Applies the outcome of a PIN operation to three shared Compose states: the dialog, its message
 * and the final result. caseIndex picks how the outcome is read: 0 takes a save outcome as an
 * AuthSyncState, 1 takes a removal outcome as a Boolean, and any other value takes a verify
 * Result. Success clears the dialog and message and publishes a confirmation string or the
 * unlocked profile. Failure writes localized error text instead.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.sync2.AuthSyncState
import app.sync2.DefaultAuthSyncState
import app.sync2.EmptyAuthSyncState
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.supabase.SupabaseProfilePinVerifyResult

class PinResultHandler(
    private val context: Context,
    private val mode: PinDialogMode,
    private val dialogState: MutableState<Any?>,
    private val messageState: MutableState<Any?>,
    private val resultState: MutableState<Any?>,
    private val caseIndex: Int,
) : Function1<Any?, Unit> {

    /**
     * Secondary constructor, with mode and context swapped, that fixes caseIndex at 2, the verify
     * branch.
     */
    constructor(
        mode: PinDialogMode,
        context: Context,
        dialogState: MutableState<Any?>,
        messageState: MutableState<Any?>,
        resultState: MutableState<Any?>,
    ) : this(context, mode, dialogState, messageState, resultState, 2)

    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                // The two specific states are tested first; any other AuthSyncState gets the
                // save-error message, and anything else throws.
                if (p1 is DefaultAuthSyncState) {
                    dialogState.value = null
                    messageState.value = null
                    resultState.value = context.getString(
                        R.string.profile_pin_saved_for_profile,
                        (mode as SetPinMode).profile.name,
                    )
                } else if (p1 is EmptyAuthSyncState) {
                    // The dialog becomes a current-PIN prompt for the same profile, and the
                    // message explains why it is required.
                    dialogState.value = CurrentPinRequiredMode((mode as SetPinMode).profile)
                    messageState.value = context.getString(R.string.profile_pin_current_required)
                } else if (p1 is AuthSyncState) {
                    messageState.value = context.getString(R.string.profile_pin_save_error)
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }

            1 -> {
                if (p1 as Boolean) {
                    dialogState.value = null
                    messageState.value = null
                    resultState.value = context.getString(
                        R.string.profile_pin_lock_removed_for_profile,
                        (mode as RemovePinMode).profile.name,
                    )
                } else {
                    // On failure only dialogState changes, taking the incorrect-PIN text;
                    // messageState and resultState keep their values.
                    dialogState.value = context.getString(R.string.profile_pin_incorrect)
                }
            }

            else -> {
                // The input must be a Result; a successful one must hold a
                // SupabaseProfilePinVerifyResult, or the cast throws.
                val result = p1 as Result<*>
                if (result.isSuccess) {
                    val verifyResult = result.getOrNull() as SupabaseProfilePinVerifyResult
                    if (verifyResult.unlocked) {
                        dialogState.value = null
                        messageState.value = null
                        resultState.value = (mode as UnlockPinMode).profile
                    } else {
                        dialogState.value =
                            if (verifyResult.retryAfterSeconds > 0) {
                                context.getString(
                                    R.string.profile_pin_locked,
                                    verifyResult.retryAfterSeconds,
                                )
                            } else {
                                context.getString(R.string.profile_pin_incorrect)
                            }
                    }
                }
                // Only a failed Result has an exception, so at most one of the two branches writes
                // dialogState.
                if (result.exceptionOrNull() != null) {
                    dialogState.value = context.getString(R.string.profile_pin_verify_error)
                }
            }
        }
    }
}
