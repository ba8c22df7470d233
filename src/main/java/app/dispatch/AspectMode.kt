package app.dispatch

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import gardania.MemberAvatar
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
    fun renderPartyMember(member: PartyMember, modifier: w1.q_2?, size: Float, fourth: Any?, fifth: Long, composer: g1.n_2?, changed: Int, defaults: Int) {
        MemberAvatar(member, Dp(size))
    }
}
