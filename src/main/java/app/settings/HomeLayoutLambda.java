package app.settings;

import com.sysalin.tv.domain.model.HomeLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import ui.catalog2.OnboardingScreens;

/**
 * Mode 0 renders the settings HomeLayoutCard and any other value renders the onboarding
 * HomeLayoutOption. Both receive the same layout, enabled flag, click handler and modifier.
 */
public final class HomeLayoutLambda implements Function2 {
    public final int mode;
    public final HomeLayout layout;
    public final boolean enabled;
    public final Function0 onClick;
    public final w1.q_2 modifier;

    public HomeLayoutLambda(HomeLayout homeLayout, boolean enabled, Function0 onClick, w1.q_2 modifier, int i, int mode) {
        this.mode = mode;
        this.layout = homeLayout;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                g1.n_2 composer = (g1.n_2) obj;
                ((Integer) obj2).intValue();
                LayoutSettings.HomeLayoutCard(this.layout, this.enabled, this.onClick, this.modifier, composer, g1.h_2.J(1));
                break;
            default:
                g1.n_2 composer2 = (g1.n_2) obj;
                ((Integer) obj2).intValue();
                // This branch passes 391 where mode 0 passes 1. Keep each value paired with its
                // callee.
                OnboardingScreens.HomeLayoutOption(this.layout, this.enabled, this.onClick, this.modifier, composer2, g1.h_2.J(391));
                break;
        }
        return Unit.INSTANCE;
    }
}
