/*
 * Holds one Compose mutable state of type Boolean that starts as false, so composables reading it
 * recompose when it changes.
 */
package app.navigation;

import androidx.compose.runtime.MutableState;
import compose.ComposerKt;

public final class BooleanStateHolder {
    public final MutableState state;

    public BooleanStateHolder() {
        Boolean initial = false;
        this.state = ComposerKt.mutableStateOf(initial);
    }
}
