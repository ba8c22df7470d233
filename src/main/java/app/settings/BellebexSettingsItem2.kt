/*
 * Renders one of two rows in the bellebex settings list, chosen by the variant given at
 * construction: 0 gives the instant-playback switch, and any other value gives the formatter reset
 * row. Each invoke reads the current BellebexSettingsState from the shared MutableState, and user
 * actions go to the view model through small action objects.
 */
package app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.player.SubtitleActionLambda
import com.sysalin.tv.R
import app.list.items.c_2

class BellebexSettingsItem2(
    private val variant: Int,
    private val handler: BellebexSettingsViewModel,
    private val stateFlow: MutableState<BellebexSettingsState>,
) : Function3<c_2, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(state: c_2, composer: Composer, changed: Int): Unit = when (variant) {
        0 -> {
            // The switch is on when instantPlaybackCount is above zero. The same boolean is
            // captured for SubtitleActionLambda at composition, so with a count of 3 the action
            // receives true, the state before the tap.
            SettingsComponents.settingsSwitch(
                title = stringResource(R.string.bellebex_prepare_instant_playback),
                subtitle = stringResource(R.string.bellebex_prepare_instant_playback_description),
                checked = stateFlow.value.instantPlaybackCount > 0,
                onCheckedChange = SubtitleActionLambda(handler, stateFlow.value.instantPlaybackCount > 0, 1),
                enabled = true,
            )
        }
        else -> {
            // The reset row is disabled while the bellebex settings are not enabled.
            SettingsComponents.settingsItem(
                title = stringResource(R.string.bellebex_formatter_reset_title),
                subtitle = stringResource(R.string.bellebex_formatter_reset_subtitle),
                value = stringResource(R.string.layout_reset_default),
                onClick = BellebexFormatterServerAction(handler, 1) as () -> Unit,
                enabled = stateFlow.value.enabled,
            )
        }
    }
}
