/*
 * Draws a membership overview with the captured overview and the Composer passed to invoke. Mode 0
 * calls MembershipScreens.MembershipSummary and any other mode calls MembershipDetails.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import com.sysalin.tv.domain.model.MembershipOverview;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MembershipOverviewLambda implements Function2 {
    public final MembershipOverview overview;
    public final int mode;

    /**
     * The int i argument is discarded; mode alone picks the composable.
     */
    public MembershipOverviewLambda(MembershipOverview membershipOverview, int i, int mode) {
        this.mode = mode;
        this.overview = membershipOverview;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (this.mode) {
            case 0:
                // Each call passes the fixed value 1 through g1.h_2.J, independent of the int
                // given to invoke.
                MembershipScreens.MembershipSummary(this.overview, composer, g1.h_2.J(1));
                break;
            default:
                MembershipScreens.MembershipDetails(this.overview, composer, g1.h_2.J(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
