/*
 * Holds the arguments for one ProfileComponents.PinInputBoxes call and makes that call when
 * invoked as a two-argument function, returning Unit.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PinFieldWrapper implements Function2 {
    public final String $value;
    public final boolean $focused;
    public final boolean $hasError;
    public final boolean $isActive;
    public final float $heightScale;
    public final boolean $hasFocusBinding;
    public final Modifier $modifier;
    public final int $$changed;

    /**
     * Constructor order matches field order. The adjacent booleans focused, hasError and isActive
     * share a type, so swapping them compiles but applies the wrong box styling.
     */
    public PinFieldWrapper(String str, boolean z, boolean z2, boolean z3, float f, boolean z4, Modifier modifier, int i) {
        this.$value = str;
        this.$focused = z;
        this.$hasError = z2;
        this.$isActive = z3;
        this.$heightScale = f;
        this.$hasFocusBinding = z4;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer, or the cast throws. The second argument is never
        // read.
        Composer composer = (Composer) obj;
        int changed = g1.h_2.J(this.$$changed | 1);
        ProfileComponents.PinInputBoxes(this.$value, this.$focused, this.$hasError, this.$isActive, this.$heightScale, this.$hasFocusBinding, this.$modifier);
        return Unit.INSTANCE;
    }
}
