package app.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer

import app.settings.ActionHandler
import app.settings.ConfigViewModel
import app.settings.PrivaViaAuthViewModel
import app.tracking.SyncProvider
import app.ui.profile.SetProfilePin
import app.ui.profile.VerifyCurrentPin
import app.ui.detail.HomeScreenComposables

import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.domain.model.UserProfile

/**
 * Shared holder for several small UI callbacks; [kind] selects which one runs and how the
 * five captured values are read.
 */
class ActionLambda2(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int,
) : () -> Any? {

    /**
     * The argument order differs from the parameter order: subtitleUrl goes in third and player in
     * fourth, which is where kind 0 reads them.
     */
    constructor(
        viewModel: PlayerViewModel,
        requestKey: String,
        player: ExoPlayer,
        subtitleUrl: String,
        subtitle: Subtitle,
    ) : this(viewModel, requestKey, subtitleUrl, player, subtitle, 0)

    /**
     * The argument order differs from the parameter order: name goes in second, candidate in third
     * and busy in fourth, which is where kind 6 reads them.
     */
    constructor(
        enabled: State<Boolean>,
        busy: State<Boolean>,
        name: String?,
        candidate: String?,
        lastSubmitted: MutableState<String?>,
    ) : this(enabled, name, candidate, busy, lastSubmitted, 6)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            2 -> {
                val profile = first as UserProfile
                val pinInput = second as MutableState<Any?>
                val pinError = third as MutableState<Any?>
                val pinStatus = fourth as State<Map<Int, Boolean?>>
                val dialog = fifth as MutableState<Any?>
                // Input and error are cleared before the dialog opens, so an earlier attempt's
                // entry and message are not shown.
                pinInput.value = null
                pinError.value = null
                // A profile that already has a PIN must verify it; otherwise a new one is set up.
                dialog.value = if (pinStatus.value[profile.id] == true) {
                    VerifyCurrentPin(profile)
                } else {
                    SetProfilePin(profile, null)
                }
                return Unit
            }
            3 -> {
                // The tracker sign-out of the settings' disconnect dialog (TraktDisconnectDialog,
                // which passes the Trakt, Ixrivo and PrivaVia view models in this order). Written for
                // the built view models; the form (by ordinal, through DisconnectAction
                // and TrackerViewModel, which no file holds) stands unchanged in ActionLambda2Pending.kt.
                val provider = first as SyncProvider
                (fifth as MutableState<Any?>).value = null
                // Each provider signs out through its own view model.
                when (provider) {
                    SyncProvider.TRAKT -> (second as ActionHandler).disconnect()
                    SyncProvider.IXRIVO -> (third as ConfigViewModel).disconnect()
                    SyncProvider.PRIVAVIA -> (fourth as PrivaViaAuthViewModel).disconnect()
                }
                return Unit
            }
            5 -> {
                val section = first as State<String?>
                val continueWatchingIndex = second as MutableIntState
                val continueWatchingScrollRequest = third as MutableIntState
                val rowIndex = fourth as MutableIntState
                val rowScrollRequest = fifth as MutableIntState
                val value = section.value
                // A null section does nothing.
                if (value == null) {
                    return Unit
                }
                // The continue-watching row has its own index and scroll request. Every other
                // section shares the row pair.
                if (value == "continue_watching") {
                    continueWatchingIndex.intValue = 0
                    HomeScreenComposables.incrementBy(1, continueWatchingScrollRequest)
                } else {
                    rowIndex.intValue = 0
                    HomeScreenComposables.incrementBy(1, rowScrollRequest)
                }
                return Unit
            }
            6 -> {
                val enabled = first as State<Boolean>
                val busy = fourth as State<Boolean>
                val name = second as String?
                val candidate = third as String?
                val lastSubmitted = fifth as MutableState<String?>
                // Submission is allowed only when enabled, not busy, the name is non-blank, and
                // the candidate is non-null and differs from the last submitted one, so the same
                // candidate is never resubmitted.
                return enabled.value && !busy.value && name != null && !name.isBlank() &&
                    candidate != null && lastSubmitted.value != candidate
            }
            // Kinds 0, 1, 4 and the last branch stand in left-out ActionLambda2Pending.kt: their names are not in the build.
            else -> TODO("ActionLambda2 kind $kind: see ActionLambda2Pending.kt")
        }
    }
}
