// Only a frame for index 3 of app.dispatch.PartySettingsLambda (PartySettingsLambda.kt) moved aside unchanged:
// the status card's content needs AspectMode.PartyStatusCard/PartyHint, WatchPartyManager.selectPartyItem and
// ActiveParty.isInParty/isEnabled, which no file shows (see leftout.txt); the class and when lines around it are only a frame.
package app.dispatch

import party.ActiveParty
import party.WatchPartyManager
import app.settings.SettingsComponents
import app.theme.ColorsLocal
import androidx.compose.runtime.remember

class PartySettingsLambda(
    val viewModel: ActiveParty,
    val presenter: WatchPartyManager,
    val switchIndex: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (switchIndex) {
        else -> { val accentColor = ColorsLocal.current.accent
            val onItemSelected = remember(presenter) {
                val capturedFn = presenter
                capturedFn::selectPartyItem
            }
            AspectMode.PartyStatusCard(viewModel, accentColor, onItemSelected)
            // The hint appears only when the user is not in a party and isEnabled is true. The
            // status card above is drawn either way.
            if (!viewModel.isInParty() && viewModel.isEnabled) { AspectMode.PartyHint(null) }
            Unit }
    }
}
