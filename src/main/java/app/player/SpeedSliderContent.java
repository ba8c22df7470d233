/*
 * Adapts PlayerPanels.SpeedSlider to a Function2 so it can be passed as composable content. invoke
 * casts its first argument to Composer and forwards the captured alpha, speed callback, dismiss
 * callback and value, passing g1.h_2.J(1) as the changed value on every call.
 */
package app.player;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SpeedSliderContent implements Function2 {
    public final float $alpha;
    public final Function0<Unit> $onDismiss;
    public final Function1<Float, Unit> $onSpeedChange;
    public final float $value;

    public SpeedSliderContent(float alpha, Function1 onSpeedChange, Function0 onDismiss, float value, int changed) {
        this.$alpha = alpha;
        this.$onSpeedChange = onSpeedChange;
        this.$onDismiss = onDismiss;
        this.$value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        PlayerPanels.SpeedSlider(this.$alpha, this.$onSpeedChange, this.$onDismiss, this.$value, composer, g1.h_2.J(1));
        return Unit.INSTANCE;
    }
}
