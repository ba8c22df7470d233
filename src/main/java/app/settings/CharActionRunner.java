package app.settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Passes one character, along with the value and focus state it was built with, to
 * LayoutPreferenceDataStore.appendHexDigit (the hex entry's digit step, which callers also name
 * handleChar).
 */
public final class CharActionRunner implements Function0 {
    public final char character;
    public final MutableState value;
    public final MutableState focusState;

    public CharActionRunner(char c, MutableState value, MutableState focusState) {
        this.character = c;
        this.value = value;
        this.focusState = focusState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MutableState mutableState = this.value;
        MutableState mutableState2 = this.focusState;
        LayoutPreferenceDataStore.appendHexDigit(this.character, mutableState, mutableState2);
        return Unit.INSTANCE;
    }
}
