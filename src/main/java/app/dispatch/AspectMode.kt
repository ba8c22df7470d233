package app.dispatch

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import party.PartyMember

/**
 * Watch-party composables that lowered callers reach under this holder's name (SpacedComposeLambda).
 * Only the members that built files call are here.
 */
object AspectMode {
    /**
     * A party member's avatar [size] dp wide: Ranges.PresenceDot (its modifier, size, status and position, whose Dp
     * size Java cannot pass). Its one caller passes the defaults for [modifier], [fourth] and [fifth].
     */
    @JvmStatic
    @Composable
    fun renderPartyMember(member: PartyMember, modifier: w1.q_2?, size: Float, fourth: Any?, fifth: Long, composer: g1.n_2?, changed: Int, defaults: Int) {
        Ranges.PresenceDot(member, (modifier as Modifier?) ?: Modifier, Dp(size), fourth as PartyPresenceStatus?, fifth)
    }
}
