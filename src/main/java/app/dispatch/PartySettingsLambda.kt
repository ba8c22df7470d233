package app.dispatch

import party.ActiveParty
import party.WatchPartyManager
import app.settings.SettingsComponents
import androidx.compose.runtime.remember

/**
 * Index 0 wraps the status card (3) in a group card, 1 wraps the options (2), and any index other
 * than 2 draws the status card (the status card stands aside in PartySettingsLambdaPending.kt).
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
        // The status card (3, and the other indexes) stands in left-out PartySettingsLambdaPending.kt.
        else -> TODO("PartySettingsLambda index $switchIndex: see PartySettingsLambdaPending.kt")
    }
}
