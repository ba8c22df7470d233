package app.dispatch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.tv.material3.Button
import androidx.tv.material3.Text
import app.settings.SettingsComponents
import app.theme.AppSpacing
import com.sysalin.tv.R
import gardania.MemberAvatar
import party.ActiveParty
import party.PartyMember

/**
 * Watch-party composables that lowered callers reach under this holder's name (SpacedComposeLambda).
 * Only the members that built files call are here.
 */
object AspectMode {
    /**
     * A party member's avatar [size] dp wide: gardania's MemberAvatar, whose Dp size Java cannot pass.
     * Its one caller passes the defaults for [modifier], [fourth] and [fifth]; no file shows what the last two hold.
     */
    @JvmStatic
    @Composable
    fun renderPartyMember(member: PartyMember, modifier: Modifier?, size: Float, fourth: Any?, fifth: Long, composer: Composer?, changed: Int, defaults: Int) {
        MemberAvatar(member, Dp(size))
    }

    /**
     * The party card's actions (PartyCardLambda): [onPrimaryAction] leaves the party and, for the host,
     * [onSecondaryAction] ends it for everyone. Which reference is the primary one, and that only the
     * host is offered the end, no file shows (guessed).
     */
    @JvmStatic
    @Composable
    fun PartyActions(party: ActiveParty, onPrimaryAction: () -> Any?, onSecondaryAction: () -> Any?) {
        Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.md)) {
            Button(onClick = { onPrimaryAction() }) { Text(stringResource(R.string.party_leave)) }
            if (party.isHost) {
                Button(onClick = { onSecondaryAction() }) { Text(stringResource(R.string.party_end)) }
            }
        }
    }

    /**
     * The party's options card (PartySettingsLambda index 2): host-only control, the party's option, and
     * sharing this device's stream, its preference; each switch hands its new value on.
     */
    @JvmStatic
    @Composable
    fun PartyOptions(party: ActiveParty, onOptionChanged: (Boolean) -> Any?, onPreferenceChanged: (Boolean) -> Any?) {
        SettingsComponents.settingsSwitch(stringResource(R.string.party_control_host_only), null, party.hostOnly, onCheckedChange = { onOptionChanged(it) })
        SettingsComponents.settingsSwitch(stringResource(R.string.party_share_stream), null, party.shareStream, onCheckedChange = { onPreferenceChanged(it) })
    }
}
