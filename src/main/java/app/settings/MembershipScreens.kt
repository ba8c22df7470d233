package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import app.theme.AppSpacing
import app.theme.LocalAppColors
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MemberTier
import com.sysalin.tv.domain.model.MembershipOverview

/**
 * The membership composables in the lowered form their restart blocks (MembershipOverviewLambda)
 * call: the signed-in account's membership as the membership server reports it.
 */
object MembershipScreens {
    /** The summary the supporters page shows: "you are" and the tier, then the thanks; nothing without a tier. */
    @JvmStatic
    @Composable
    fun MembershipSummary(overview: MembershipOverview, composer: Composer?, changed: Int) {
        overview.tier?.let { tier ->
            Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.xs)) {
                Text(text = stringResource(R.string.supporter_membership_you_are), color = LocalAppColors.current.textPrimary)
                Text(text = stringResource(tier.labelRes), color = LocalAppColors.current.textPrimary)
            }
            Text(text = stringResource(R.string.supporter_membership_thank_you), color = LocalAppColors.current.textSecondary)
        }
        composer?.endRestartGroup()?.updateScope { c, _ -> MembershipOverviewLambda(overview, changed, 0).invoke(c, 1) }
    }

    /** The membership's details: the one the overview holds, its tier's name. */
    @JvmStatic
    @Composable
    fun MembershipDetails(overview: MembershipOverview, composer: Composer?, changed: Int) {
        overview.tier?.let { Text(text = stringResource(it.labelRes), color = LocalAppColors.current.textSecondary) }
        composer?.endRestartGroup()?.updateScope { c, _ -> MembershipOverviewLambda(overview, changed, 1).invoke(c, 1) }
    }
}

/** A member tier's name. */
internal val MemberTier.labelRes: Int
    get() = if (this == MemberTier.SUPPORTER_PLUS) R.string.supporter_membership_tier_supporter_plus else R.string.supporter_membership_tier_supporter
