package app.ui2;

import runtime.ComposerKt;
import runtime.LazyValue;

/**
 * The state starts false. isActive reads it through getValue on every call.
 */
public final class BooleanStateHolder {
    public final LazyValue state = ComposerKt.createState(Boolean.FALSE);

    public final boolean isActive() {
        return ((Boolean) this.state.getValue()).booleanValue();
    }
}
