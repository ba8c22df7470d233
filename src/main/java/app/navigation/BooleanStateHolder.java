package app.navigation;

import compose.ComposerKt;
import compose.LazyValue;

public final class BooleanStateHolder {
    public final LazyValue state;

    /**
     * Starts false; readers follow it through the wrapped Compose state.
     */
    public BooleanStateHolder() {
        Boolean initial = false;
        this.state = ComposerKt.mutableStateOf(initial);
    }
}
