/*
 * Draws a party entry in a settings group card. Index 0 builds a second instance with index 1 as
 * the card's content, passing the same fields. Any other index draws a focusable item row that
 * hands the party to onAction when clicked, followed by the party actions that call into the
 * manager.
 */
package app.dispatch

import party.ActiveParty
import party.WatchPartyManager
import app.settings.SettingsComponents
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R

class PartyCardLambda(
    val modifier: FocusRequester,
    val onAction: (ActiveParty) -> Unit,
    val viewModel: ActiveParty,
    val presenter: WatchPartyManager,
    val switchIndex: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (switchIndex) {
        // The nested instance gets the same focus requester, callback, party and manager, so the
        // card's content acts on the same party.
        0 -> { SettingsComponents.SettingsGroupCard(content = PartyCardLambda(modifier, onAction, viewModel, presenter, 1)) }
        else -> { val title = stringResource(R.string.party_watch_with_party)
            val trailingHi = io.sentry.config.a_2.playArrowIcon()
            val itemModifier = b2.d_2.d(Modifier, modifier)
            // Keyed on onAction and viewModel, so the click lambda is rebuilt only when one of
            // them changes.
            SettingsComponents.settingsItem(title, null, onClick = remember(onAction, viewModel) { { onAction(viewModel) } }, modifier = itemModifier, trailing = trailingHi)
            // Bound references to the manager are remembered per manager instance, so
            // recompositions hand PartyActions the same callbacks until the manager changes.
            val onPrimaryAction = remember(presenter) {
                val capturedFn = presenter
                capturedFn::primaryPartyAction
            }
            val onSecondaryAction = remember(presenter) {
                val capturedFn = presenter
                capturedFn::secondaryPartyAction
            }
            AspectMode.PartyActions(viewModel, onPrimaryAction, onSecondaryAction) }
    }
}
