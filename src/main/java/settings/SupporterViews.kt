/*
 * Draws a member's tier as a badge of localized text, picking the string resource that matches the
 * tier.
 */
package settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MemberTier

/** Supporter UI: the badge naming a member's tier. */
object SupporterViews {
    @JvmStatic
    fun MemberTierBadge(tier: MemberTier, composer: Composer, changed: Int) {
        // This when has no else branch, so if MemberTier gains a value it must get a branch here
        // too.
        val label = when (tier) {
            MemberTier.SUPPORTER -> R.string.supporter_membership_tier_supporter
            MemberTier.SUPPORTER_PLUS -> R.string.supporter_membership_tier_supporter_plus
        }
        Text(stringResource(label))
    }
}
