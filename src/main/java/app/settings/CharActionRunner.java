package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Passes one character, along with the value and focus state it was built with, to
 * LayoutPreferenceDataStore.appendHexDigit (the hex entry's digit step, which callers also name
 * handleChar).
 */
public final class CharActionRunner implements Function0 {
    public final char character;
    public final g1.i1_2 value;
    public final g1.i1_2 focusState;

    public CharActionRunner(char c, g1.i1_2 value, g1.i1_2 focusState) {
        this.character = c;
        this.value = value;
        this.focusState = focusState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        g1.i1_2 mutableState = this.value;
        g1.i1_2 mutableState2 = this.focusState;
        LayoutPreferenceDataStore.appendHexDigit(this.character, mutableState, mutableState2);
        return Unit.INSTANCE;
    }
}
