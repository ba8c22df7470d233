/*
 * Bridges Android key events to a Compose state holder. Each onKey call reads the current
 * Function3 from onKeyState, calls it with the key code, the action and the repeat count, and
 * returns its Boolean. The view argument is not used.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.View;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function3;

public final class KeyListenerAdapter implements View.OnKeyListener {
    public final MutableState onKeyState;

    public KeyListenerAdapter(MutableState onKeyState) {
        this.onKeyState = onKeyState;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return ((Boolean) ((Function3) this.onKeyState.getValue()).invoke(keyCode, Integer.valueOf(event.getAction()), Integer.valueOf(event.getRepeatCount()))).booleanValue();
    }
}
