package app.dispatch

import party.ActiveParty
import party.WatchPartyManager
import app.settings.SettingsComponents
import app.theme.ColorsLocal
import androidx.compose.runtime.remember

/**
 * Index 0 wraps the status card (3) in a group card, 1 wraps the options (2), and any index other
 * than 2 draws the status card.
 */
class PartySettingsLambda(
    val viewModel: ActiveParty,
    val presenter: WatchPartyManager,
    val switchIndex: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (switchIndex) {
        // Index 3 falls into the else branch.
        0 -> { SettingsComponents.SettingsGroupCard(content = PartySettingsLambda(viewModel, presenter, 3)) }
        1 -> { SettingsComponents.SettingsGroupCard(content = PartySettingsLambda(viewModel, presenter, 2)) }
        // Remembered on presenter, so both callbacks keep their identity across recompositions.
        2 -> { val onOptionChanged = remember(presenter) {
            val capturedFn = presenter
            capturedFn::setPartyOption
        }
            val onPreferenceChanged = remember(presenter) {
                val capturedFn = presenter
                capturedFn::setPartyPreference
            }
            AspectMode.PartyOptions(viewModel, onOptionChanged, onPreferenceChanged) }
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
