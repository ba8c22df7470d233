/*
 * Zero-argument callback that captures a float at construction and, on every invoke, passes that
 * same value boxed as a Float to onChange, then returns Unit.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FloatCallback implements Function0 {
    public final Function1 onChange;
    public final float value;

    public FloatCallback(float value, Function1 onChange) {
        this.onChange = onChange;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Float valueOf = Float.valueOf(this.value);
        this.onChange.invoke(valueOf);
        return Unit.INSTANCE;
    }
}
