/*
 * Renders one home-layout choice with the captured layout, enabled flag, click callback and
 * modifier. Mode 0 draws LayoutSettings.HomeLayoutCard and any other mode draws
 * OnboardingScreensKt.HomeLayoutOption. The Composer and int passed to invoke are cast but not
 * forwarded.
 */
package app.settings;

import com.sysalin.tv.domain.model.HomeLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import ui.catalog2.OnboardingScreensKt;

public final class HomeLayoutLambda implements Function2 {
    public final int mode;
    public final HomeLayout layout;
    public final boolean enabled;
    public final Function0 onClick;
    public final Modifier modifier;

    /**
     * The int i argument is not stored; only mode decides which composable runs.
     */
    public HomeLayoutLambda(HomeLayout homeLayout, boolean enabled, Function0 onClick, Modifier modifier, int i, int mode) {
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
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                LayoutSettings.HomeLayoutCard(this.layout, this.enabled, this.onClick, this.modifier);
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                OnboardingScreensKt.HomeLayoutOption(this.layout, this.enabled, this.onClick, this.modifier);
                break;
        }
        return Unit.INSTANCE;
    }
}
