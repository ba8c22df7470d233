/*
 * Draws the actions of a disconnect dialog for a SyncProvider, chosen by kind. Kind 0 calls
 * settingsDialogActionRow with content built from this class with kind 1 and every field copied.
 * Kind 1 draws a cancel button acting through a ResetStateAction over action, confirmState and
 * dismissState, then a disconnect button acting through an ActionLambda2 over action, the three
 * other object fields and confirmState. Each handler is rebuilt when its d or h checks return true
 * or R returns g1.m_2.a.
 */
package app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.player.ActionLambda2
import com.sysalin.tv.R
import kotlin.Unit

class TraktDisconnectDialog(
    val action: app.tracking.SyncProvider,
    val traktViewModel: ActionHandler,
    val sessionRepository: ConfigViewModel,
    val syncRepository: PrivaViaAuthViewModel,
    val confirmState: MutableState<Boolean?>,
    val dismissState: MutableState<app.tracking.SyncProvider?>,
    val kind: Int
) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (kind) {
            0 -> {
                // Dialog body: the row of action buttons
                val composer = composerArg as Composer
                val changed = changedArg as Int
                val composerImpl = composer as g1.k0_2
                // Mask 17: the second argument is false only when bit 4 is set and bit 0 clear,
                // e.g. changed 16, and then only X runs.
                if (!composerImpl.U(changed and 1, (changed and 17) != 16)) {
                    composerImpl.X()
                    return Unit
                }
                SettingsComponents.settingsDialogActionRow(
                    null,
                    q1.y_2.d(
                        -1085495158,
                        TraktDisconnectDialog(
                            action, traktViewModel, sessionRepository, syncRepository,
                            confirmState, dismissState, 1
                        ),
                        composer
                    ),
                    composer, 48, 1
                )
            }
            else -> {
                // Cancel and disconnect buttons
                val composer = composerArg as Composer
                val changed = changedArg as Int
                val composerImpl = composer as g1.k0_2
                if (!composerImpl.U(changed and 1, (changed and 17) != 16)) {
                    composerImpl.X()
                    return Unit
                }
                val v = a.a_2.T(R.string.action_cancel, composer)

                val term1 = action
                // The cancel handler is checked only against action's ordinal via d; confirmState
                // and dismissState are not compared.
                val traktSignOut = composerImpl.d(term1.ordinal)
                var toggleTraktSignOut2 = composerImpl.R()
                if (traktSignOut || toggleTraktSignOut2 === g1.m_2.a) {
                    toggleTraktSignOut2 = ResetStateAction(term1, confirmState, dismissState, 1)
                    composerImpl.o0(toggleTraktSignOut2)
                }
                SettingsComponents.settingsTextButton(
                    v, toggleTraktSignOut2 as Function0<Unit>, false, false, composer, 0, 12
                )

                val v2 = a.a_2.T(R.string.trakt_disconnect, composer)
                val traktSignOut6 = composerImpl.d(term1.ordinal)
                // Each or runs d and all three h calls without short-circuit; any true result
                // rebuilds the ActionLambda2.
                val traktSignOut8 = traktSignOut6 or composerImpl.h(traktViewModel)
                val traktSignOut10 = traktSignOut8 or composerImpl.h(sessionRepository)
                val traktSignOut11 = traktSignOut10 or composerImpl.h(syncRepository)
                var bc = composerImpl.R()
                if (traktSignOut11 || bc === g1.m_2.a) {
                    // dismissState is not captured here, unlike in the cancel handler; the last
                    // argument is 3.
                    val created = ActionLambda2(
                        term1,
                        traktViewModel,
                        sessionRepository,
                        syncRepository,
                        confirmState,
                        3
                    )
                    composerImpl.o0(created)
                    bc = created
                }
                // The third argument is true here and false for cancel, with flags 384 and 8
                // against 0 and 12.
                SettingsComponents.settingsTextButton(
                    v2, bc as Function0<Unit>, true, false, composer, 384, 8
                )
            }
        }
        return Unit
    }
}
